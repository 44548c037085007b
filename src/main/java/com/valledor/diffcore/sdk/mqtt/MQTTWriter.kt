package com.valledor.diffcore.sdk.mqtt

import android.util.Log
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.diffcore.sdk.ntrip.socket.IOWriter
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
import org.eclipse.paho.mqttv5.client.MqttAsyncClient
import org.eclipse.paho.mqttv5.common.MqttMessage

/**
 * MQTT Writer class for publishing data to MQTT topic
 *
 * RTCM data will be published to the topics containing "RTCM"
 * GGA data will be published to the topics containing "GGA"
 * Other data will be published to all topics
 *
 * @param mqttClient       The MQTT client
 * @param topics           The topics to publish data to
 * @param qos              The Quality of Service level for the message
 * @param retained         Whether the message should be retained by the broker
 * @param onDisconnected   The callback to be called when the writer is disconnected
 */
class MQTTWriter(
    private val mqttClient: MqttAsyncClient,
    private val topics: List<String> = emptyList(),
    private val qos: Int = 1,
    private val retained: Boolean = false,
    private val onDisconnected: (() -> Unit)? = null
) : IOWriter {

    private val scope: CoroutineScope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.IO)
    private val running = AtomicBoolean(false)
    private var writeJob: Job? = null

    private var packetChannel = Channel<ByteArray>(
        capacity = Channel.BUFFERED // 异步缓冲区
    )

    override fun isRunning(): Boolean {
        return running.get()
    }

    override fun startWrite() {
        // The compare-and-set allows only one write loop at a time; a second call while running
        // just logs.
        if (running.compareAndSet(false, true)) {
            packetChannel = Channel(capacity = Channel.BUFFERED)
            writeJob = scope.launch {
                try {
                    // The loop ends once the client reports disconnected or the job is cancelled,
                    // and the finally block then tears the writer down.
                    while (isActive && mqttClient.isConnected) {
                        packetChannel.receive().let {
                            publishMessage(data = it)
                        }
                    }
                } catch (e: Exception) {
                    // Coroutine cancellation surfaces as this type on the JVM, so a normal stop is
                    // logged rather than printed as an error.
                    if (e is CancellationException) {
                        Log.d(TAG, "Write operation was cancelled")
                    } else {
                        e.printStackTrace()
                    }
                } finally {
                    // When the loop ends on its own, closeWrite also cancels the scope;
                    // onDisconnected fires on every loop exit, including a requested stop.
                    if (isActive) closeWrite()
                    onDisconnected?.invoke()
                }
            }
        } else {
            Log.w(TAG, "Write operation is not running")
        }
    }

    /**
     * Stop writing to MQTT topic
     */
    override fun stopWrite() {
        // This guard makes repeated stops, such as stopWrite followed by closeWrite, only log.
        if (running.compareAndSet(true, false)) {
            writeJob?.cancel()
            // Closing the channel makes a pending receive in the write loop throw, ending the
            // loop.
            packetChannel.close()
        } else {
            Log.w(TAG, "Write operation is not running")
        }
    }

    override fun closeWrite() {
        stopWrite()
        scope.cancel()
    }

    override fun write(data: ByteArray) {
        // Data written while stopped or disconnected is dropped, not queued.
        if (running.get() && mqttClient.isConnected) {
            // Each send runs in its own coroutine, so write returns without waiting for buffer
            // space.
            scope.launch {
                packetChannel.send(data)
            }
        } else {
            Log.w(TAG, "Attempted to write data when not connected or running")
        }
    }

    private suspend fun publishMessage(data: ByteArray) {
        withContext(Dispatchers.IO) {
            // With no topics configured, every packet is dropped.
            if (topics.isNotEmpty()) {
                // RTCM is tested first, so a packet starting with 0xD3 never goes to GGA topics; a
                // "$GPGGA" sentence goes only to topics containing "gga" in any case.
                val applicableTopics = when {
                    // Route RTCM3 binary data to topics containing "RTCM"
                    isRTCMData(data) -> topics.filter { it.contains("RTCM", ignoreCase = true) }
                    // Route NMEA data to topics containing "GGA"
                    isGGAData(data) -> topics.filter { it.contains("GGA", ignoreCase = true) }
                    // Route other data to all topics;
                    else -> topics
                }
                applicableTopics.forEach { topic ->
                    try {
                        val message = MqttMessage(data).apply {
                            this.qos = this@MQTTWriter.qos
                            isRetained = this@MQTTWriter.retained
                        }
                        mqttClient.publish(topic, message)
                    } catch (e: Exception) {
                        Log.e(TAG, "Error publishing message to topic: $topic", e)
                        // A single failed publish stops the whole writer.
                        stopWrite()
                    }
                }
            }
        }
    }

    /**
     * Check if the data is a GGA data
     *
     * @param data The data to be checked
     * @return     True if the data is a GGA data, otherwise false
     */
    private fun isGGAData(data: ByteArray): Boolean =
        Regex("^\\\$(G[NPGLABDI]|BD|QZ|IR)GGA").containsMatchIn(
            data.decodeToString()
        )

    /**
     * Check if the data is a RTCM data
     *
     * @param data The data to be checked
     * @return     True if the data is a RTCM data, otherwise false
     */
    private fun isRTCMData(data: ByteArray): Boolean =
        // 判定依据: 第一个字节为 0xD3 (211)
        data.isNotEmpty() && (data[0].toInt() and 0xFF) == 0xD3

    companion object {
        private const val TAG = "MQTTWriter"
    }
}
