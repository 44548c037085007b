/*
 * Models the lifecycle of one BT command send, from idle through sending to a final outcome, with
 * each non-idle state carrying the command bytes.
 */
package com.valledor.rtksurvey.viewmodel

/**
 * BT指令发送状态: Idle, Sending, SendingOk, SendingError, SendingTimeout, SendingCancelled
 **/
sealed class RtkBtCmdSendingState(
    val command: ByteArray = byteArrayOf()
) {
    /**
     * Idle keeps the default empty command array.
     */
    data object Idle : RtkBtCmdSendingState()

    class Sending(command: ByteArray) : RtkBtCmdSendingState(command)
    class SendingOk(command: ByteArray) : RtkBtCmdSendingState(command)
    class SendingError(command: ByteArray) : RtkBtCmdSendingState(command)
    class SendingTimeout(command: ByteArray) : RtkBtCmdSendingState(command)
    class SendingCancelled(command: ByteArray) : RtkBtCmdSendingState(command)
}
