/*
 * Declares start, stop, running check and byte or text sending.
 */
package com.valledor.diffcore.base

interface DataSender {
    fun closeSend()
    fun startSend()
    fun isRunning(): Boolean
    fun sendData(data: ByteArray)
    fun sendData(data: String)

}
