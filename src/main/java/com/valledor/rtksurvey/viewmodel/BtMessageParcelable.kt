package com.valledor.rtksurvey.viewmodel

/**
 * A Bluetooth link that answers one command with one reply: askValueData sends the command and
 * waits for the reply, a timeout or a failure.
 */
interface BtMessageParcelable {
    suspend fun askValueData(command: String, ext: ByteArray): BtMessageReply
}

/**
 * Outcome of askValueData; exactly one of the three handlers runs.
 */
class BtMessageReply(
    val response: String = "",
    val isTimeout: Boolean = false,
    val error: Throwable? = null
) {
    inline fun onSuccess(block: BtMessageReply.() -> Unit): BtMessageReply = apply {
        if (error == null && !isTimeout) block()
    }

    inline fun onTimeout(block: BtMessageReply.() -> Unit): BtMessageReply = apply {
        if (isTimeout) block()
    }

    inline fun onFailure(block: (Throwable) -> Unit): BtMessageReply = apply {
        error?.let(block)
    }
}
