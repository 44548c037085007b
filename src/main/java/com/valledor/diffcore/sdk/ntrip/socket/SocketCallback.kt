package com.valledor.diffcore.sdk.ntrip.socket

/**
 * Interface used to notify an observer of socket-client events.
 */
interface SocketCallback {
    /**
     * Callback for when the socket disconnects.
     */
    fun onDisconnected()
}
