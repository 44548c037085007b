package com.valledor.rtksurvey.viewmodel

/**
 * A class for updating the Bluetooth command sending state in the RTK system.
 *
 * @property model The model for managing Bluetooth connectivity and data processing.
 * @property state The new `RtkBtCmdSendingState` to be emitted.
 */
class BtCommandSendingStateUpdate(
    private val model: BluetoothConnectionViewModel,
    private val state: RtkBtCmdSendingState
) {
    /**
     * Updates the state flow with the new sending state.
     */
    suspend fun run() {
        // A suspend call, so run must be invoked from a coroutine; the state is emitted unchanged.
        model._rtkBtCmdSendingState.emit(state)
    }
}
