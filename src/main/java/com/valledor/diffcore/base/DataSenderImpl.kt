/*
 * Hands outgoing data to a caller-supplied suspend sender on an IO coroutine scope. Binary RTCM
 * payloads go straight to the sender. NMEA strings pass through a conflated channel that a single
 * loop drains, pausing one second after each send, so only the newest unsent sentence survives.
 * startSend must run before either sendData call accepts input. closeSend cancels the loop and
 * discards a pending sentence, and destroy also cancels the whole scope.
 */
package com.valledor.diffcore.base

import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DataSenderImpl(private val sendDataBlock: suspend (sendData: SendData) -> Unit) :
    DataSender {

    @Volatile
    private var senderJob: Job? = null

    /**
     * Both start and stop use compare-and-set on this flag, so concurrent calls cannot start two
     * loops or stop twice.
     */
    private val isRunning = AtomicBoolean(false)

    /**
     * SupervisorJob keeps one failing send coroutine from cancelling the others or the loop.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Only the latest pending NMEA sentence is kept
    private val dataChannel = Channel<SendData.NMEAData>(Channel.CONFLATED)

    sealed class SendData {
        data class NMEAData(val data: String) : SendData()
        data class RTCMData(val data: ByteArray) : SendData() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as RTCMData
                return data.contentEquals(other.data)
            }

            override fun hashCode(): Int = data.contentHashCode()
        }
    }


    override fun sendData(data: ByteArray) {
        if (isRunning.get()) {
            // Each RTCM payload gets its own coroutine, so payloads are neither queued nor
            // throttled and may reach the sender concurrently.
            scope.launch {
                sendDataBlock(SendData.RTCMData(data))
            }
        } else {
            log.w("DataSender is not running")
        }
    }

    override fun sendData(data: String) {
        if (isRunning.get()) {
            scope.launch {
                dataChannel.send(SendData.NMEAData(data))
            }
        } else {
            log.w("DataSender is not running")
        }
    }

    override fun closeSend() {
        if (isRunning.compareAndSet(true, false)) {
            senderJob?.cancel()
            senderJob = null
            // Drops any sentence still waiting, so a later restart does not send a stale one.
            dataChannel.tryReceive()
        } else {
            log.w("DataSender is not running")
        }
    }

    fun destroy() {
        closeSend()
        scope.cancel()
    }

    override fun isRunning(): Boolean = isRunning.get()

    override fun startSend() {
        if (isRunning.compareAndSet(false, true)) {
            // The job is launched lazily so senderJob is assigned before the body runs, because
            // the finally block compares against it.
            val job = scope.launch(start = CoroutineStart.LAZY) {
                try {
                    while (isActive) {
                        val data = dataChannel.receive()
                        sendDataBlock(data)
                        delay(SEND_INTERVAL)
                    }
                } finally {
                    // Clears the flag on cancellation or when sendDataBlock throws, so startSend
                    // can run again, unless a newer session has already started.
                    if (senderJob === coroutineContext[Job]) isRunning.set(false)
                }
            }
            senderJob = job
            job.start()
        } else {
            log.w("DataSender is already running")
        }
    }

    companion object {
        private val log: LogManager by logManager("DataSenderImpl")
        private const val SEND_INTERVAL = 1000L // 1s send one nmea
    }
}
