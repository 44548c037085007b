package com.valledor.rtksurvey.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Runs after a reply has completed a command: once no command is waiting for a reply, the sending
 * state returns to Idle.
 */
internal class HandlerOtherDataNotify(
    private val handler: BluetoothConnectionViewModel.InnerBtHandler
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (handler.lastCommand == null) {
            handler.updateBtCommandSendingState(RtkBtCmdSendingState.Idle)
        }
    }
}
