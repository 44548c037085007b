package com.valledor.rtksurvey.viewmodel

import kotlinx.coroutines.delay

/**
 * A helper class to manage command timeouts.
 *
 * @property timeoutMillis The timeout duration in milliseconds.
 * @property handler The handler for managing Bluetooth commands and data.
 */
class CommandTimeout(
    private val timeoutMillis: Long,
    private val handler: BluetoothConnectionViewModel.InnerBtHandler
) {
    /**
     * Executes the timeout logic.
     * It delays for the specified duration and then handles the command timeout.
     */
    suspend fun run() {
        // If the coroutine is cancelled during this delay, handleCommandTimeout never runs.
        delay(timeoutMillis)
        handler.handleCommandTimeout()
    }
}
