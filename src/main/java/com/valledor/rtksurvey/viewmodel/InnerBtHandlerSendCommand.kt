/*
 * Sends one command. It is first queued on commandChannel, then recorded as lastCommand and handed
 * to the underlying Bluetooth handler as an AT command with retries. A Sending state is reported
 * unless the command is silent, and the command's timeout is started.
 */
package com.valledor.rtksurvey.viewmodel

import com.valledor.rtksurvey.bean.BtCommand
import com.valledor.rtksurvey.bean.BtDataTypeEnum

internal suspend fun BluetoothConnectionViewModel.InnerBtHandler.sendCommand(command: BtCommand) {
    // If queuing fails, nothing is sent, lastCommand is unchanged and no timeout starts.
    try {
        commandChannel.send(command)
    } catch (e: Exception) {
        handleSendError(command, e)
        return
    }
    try {
        // lastCommand is set before sending, so a reply or timeout can be matched to this command.
        this.lastCommand = command              // 记录当前发送的命令
        originalBtHandler.sendData(
            data = command.data,
            dataType = BtDataTypeEnum.AT_COMMAND,
            priority = command.priority.value,
            shouldRetry = true,
            maxRetries = 3
        )

        if (!command.isSilent)
            updateBtCommandSendingState(RtkBtCmdSendingState.Sending(command.data))

        startCommandTimeout(command.timeoutMillis)
    } catch (e: Exception) {
        handleSendError(command, e)
    }
}
