/*
 * Waits 2000 ms, then calls reInitDiff only if the connection is still Connected.
 */
package com.valledor.rtksurvey.viewmodel

import kotlinx.coroutines.delay

internal suspend fun BluetoothConnectionViewModel.reInitDiffAfterDelay() {
    delay(2000)
    if (btConnectState.value is BtConnectState.Connected) {
        reInitDiff()
    }
}
