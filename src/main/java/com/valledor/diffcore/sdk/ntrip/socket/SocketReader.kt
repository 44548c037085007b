/*
 * Reads bytes from a connected socket on a coroutine and sends each chunk, as its own array, into
 * a channel. The callback is told when reading ends. startRead launches one read loop, guarded by
 * an atomic flag. stopRead clears the flag and cancels that loop. closeRead stops reading, then
 * closes the stream and cancels the scope in the background. However the loop ends (end of stream,
 * an error or cancellation), it calls closeRead and then onDisconnected.
 */
package com.valledor.diffcore.sdk.ntrip.socket

import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import java.io.IOException
import java.io.InputStream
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

class SocketReader @Throws(
    IOException::class
) constructor(
    private val socket: Socket, private val dataChannel: Channel<ByteArray>, private val callback: SocketCallback
) : IOReader {
    private var readJob: Job? = null
    /**
     * Only startRead sets this true, through compareAndSet, and only stopRead clears it, so two
     * callers cannot both start a loop.
     */
    private val running = AtomicBoolean(false)
    private val scope: CoroutineScope
    internal val inputStream: InputStream

    init {
        inputStream = socket.inputStream
        scope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.IO)
    }

    override fun closeRead() {
        stopRead()
        scope.launch {
            withContext(Dispatchers.IO) {

                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            // Once the scope is cancelled, no coroutine launched in it runs again, so this reader
            // cannot be restarted.
            scope.cancel()
        }
    }

    override fun isRunning(): Boolean {
        return running.get()
    }

    override fun startRead() {
        // A job that is still active blocks a restart even after stopRead has cleared the flag, so
        // a cancelled loop must finish before a new one starts.
        if (readJob?.isActive != true && running.compareAndSet(false, true)) {
            readJob = scope.launch {
                var inputStream: InputStream?
                try {
                    inputStream = this@SocketReader.inputStream
                    if (inputStream == null) return@launch
                    val buffer = ByteArray(BUFFER_SIZE)
                    inputStream.use { stream ->
                        while (isActive && socket.isConnected && !socket.isClosed) {
                            val bytesRead = withContext(Dispatchers.IO) {
                                stream.read(buffer)
                            }

                            if (bytesRead > 0) {
                                // The buffer is reused on the next read, so each chunk is copied.
                                // For example, 300 bytes read gives a 300-byte array. send may
                                // suspend, which pauses reading.
                                val data = buffer.copyOf(bytesRead)
                                dataChannel.send(data)

                            } else if (bytesRead == -1) {
                                log.d("End of stream reached")
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) {
                        log.e("Read operation was cancelled")
                    } else {
                        e.printStackTrace()
                    }
                } finally {
                    // This also runs after stopRead cancels the job; closeRead's own stopRead then
                    // finds the flag already cleared and only logs a warning.
                    closeRead()
                    callback.onDisconnected()
                }
            }
        } else {
            log.w("Read operation is already running")
        }
    }

    override fun stopRead() {
        if (running.compareAndSet(true, false)) {
            readJob?.cancel()
        } else {
            log.w("Read operation is not running")
        }
    }

    companion object {
        private val log: LogManager by logManager("SocketReader")
        private const val BUFFER_SIZE = 2048
    }
}
