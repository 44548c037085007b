/*
 * Sends byte packets over a socket's output stream through one writer coroutine. write queues each
 * packet into a buffered channel, and the coroutine started by startWrite receives, writes and
 * flushes them in turn. The atomic running flag gates every entry point, so write must follow
 * startWrite or data is dropped with a warning. However the loop ends, the finally block closes
 * the stream and calls onDisconnected.
 */
package com.valledor.diffcore.sdk.ntrip.socket

import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.manager.logManager
import java.io.IOException
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SocketWriter(
    private val socket: Socket,
    private val callback: SocketCallback
) : IOWriter {

    companion object {
        private val log by logManager("SocketWriter")
    }

    private val outputStream: OutputStream? = socket.getOutputStream()

    /**
     * Set by startWrite and cleared by stopWrite through compareAndSet, so the job is cancelled
     * and the channel closed a single time.
     */
    private val running = AtomicBoolean(false)
    private var writeJob: Job? = null
    private val packetChannel = Channel<ByteArray>(Channel.BUFFERED)
    private val scope: CoroutineScope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.IO)

    override fun closeWrite() {
        stopWrite()
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // Runs after the stream close and also cancels any pending send coroutines.
            scope.cancel()
        }
    }

    override fun isRunning(): Boolean = running.get()

    override fun startWrite() {
        if (running.compareAndSet(false, true)) {
            writeJob = scope.launch {
                try {
                    // Socket.isConnected stays true once connected, so only a locally closed
                    // socket, cancellation or a failed write ends this loop.
                    while (isActive && socket.isConnected && !socket.isClosed) {
                        // Suspends until a packet arrives and throws once stopWrite closes the
                        // channel.
                        val packet = packetChannel.receive()
                        withContext(Dispatchers.IO) {
                            try {
                                outputStream?.write(packet)
                                outputStream?.flush()
                            } catch (e: IOException) {
                                log.e("Error writing to socket: ${e.message}")
                                stopWrite()
                            }
                        }
                    }
                } catch (e: CancellationException) {
                    log.d("Write operation was cancelled")
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    closeWrite()
                    callback.onDisconnected()
                }
            }
        } else {
            log.w("Write operation is already running")
        }
    }

    override fun stopWrite() {
        if (running.compareAndSet(true, false)) {
            writeJob?.cancel()
            packetChannel.close()
        } else {
            log.w("Write operation is not running")
        }
    }

    override fun write(data: ByteArray) {
        if (running.get()) {
            // A separate coroutine keeps the caller from suspending when the channel buffer is
            // full.
            scope.launch {
                packetChannel.send(data)
            }
        } else {
            log.w("Attempted to write data when not running")
        }
    }
}
