/*
 * Starts command sending by delegating entirely to processNextCommand.
 */
package com.valledor.rtksurvey.viewmodel

internal suspend fun BluetoothConnectionViewModel.InnerBtHandler.sendCommands() {
    processNextCommand()
}
