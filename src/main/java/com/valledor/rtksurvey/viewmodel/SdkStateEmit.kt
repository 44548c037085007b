package com.valledor.rtksurvey.viewmodel

import com.valledor.diffcore.base.SdkState

/**
 * 发射SDK状态
 * 
 * 将新的SDK状态发射到状态流
 * 
 * @param newState 新的SDK状态
 */
internal suspend fun BluetoothConnectionViewModel.emitSdkState(newState: SdkState) {
    // Being suspend, this can only be called from a coroutine or another suspend function.
    _diffState.emit(newState)
}
