/*
 * Holds the connected flag and passes each event to the registered listeners in the order they
 * were added, on whatever thread reports the event. setConnected notifies on every call, even when
 * the flag does not change.
 */
package com.valledor.rtksurvey.netty

class NettyClientConnectionManager {
    private val listeners = mutableListOf<NettyClientConnectionListener>()
    var isConnected = false
        private set

    /**
     * Duplicates are allowed and each copy is notified; removeListener drops only the first match.
     */
    fun addListener(listener: NettyClientConnectionListener) {
        listeners.add(listener)
    }

    fun onError(error: Throwable) {
        listeners.forEach { it.onError(error) }
    }

    fun onMessageReceived(msg: ByteArray) {
        listeners.forEach { it.onMessageReceived(msg) }
    }

    fun removeListener(listener: NettyClientConnectionListener) {
        listeners.remove(listener)
    }

    fun setConnected(connected: Boolean) {
        isConnected = connected
        if (connected) {
            listeners.forEach { it.onConnected() }
        } else {
            listeners.forEach { it.onDisconnected() }
        }
    }
}
