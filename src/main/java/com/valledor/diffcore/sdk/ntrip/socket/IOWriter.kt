package com.valledor.diffcore.sdk.ntrip.socket

/**
 * Writing side of a socket connection.
 */
interface IOWriter {
    fun startWrite()

    fun stopWrite()

    fun closeWrite()

    fun write(data: ByteArray)

    fun isRunning(): Boolean
}
