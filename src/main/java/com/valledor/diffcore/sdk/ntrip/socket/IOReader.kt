package com.valledor.diffcore.sdk.ntrip.socket

/**
 * Reading side of a socket connection.
 */
interface IOReader {
    fun startRead()

    fun stopRead()

    fun closeRead()

    /**
     * Matches IOWriter.isRunning, so a class implementing both interfaces has one isRunning for
     * both sides.
     */
    fun isRunning(): Boolean
}
