package com.valledor.diffcore.sdk.mqtt

import android.util.Log
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.diffcore.sdk.ntrip.socket.IOReader
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.eclipse.paho.mqttv5.client.MqttAsyncClient

/**
 * Implementation of IOReader for MQTT data streams.
 * 
 * This class handles the subscription to MQTT topics and manages the read operations.
 * 
 * @property mqttClient The MQTT client used for communication.
 * @property topics The list of MQTT topics to subscribe to.
 * @property qos The Quality of Service level for subscriptions (0, 1, or 2).
 */
class MQTTReader(
    private val mqttClient: MqttAsyncClient,
    private val topics: List<String>,
    private val qos: Int = 1
) : IOReader {
    /** Flag indicating if the reader is currently running. */
    private val isRunning = AtomicBoolean(false)
    
    /** Coroutine scope on the IO dispatcher, cancelled when the reader is closed. */
    private val scope: CoroutineScope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.IO)

    /**
     * Subscribes to all configured topics.
     */
    private fun subscribeToTopics() {
        // Each topic has its own try, so one failed subscription does not stop the rest.
        topics.forEach { topic ->
            try {
                // The async client's subscribe returns a token, so only errors thrown during the
                // call are caught here.
                mqttClient.subscribe(topic, qos)
                Log.d(TAG, "Subscribed to topic: $topic with QoS: $qos")
            } catch (e: Exception) {
                Log.e(TAG, "Error subscribing to topic: $topic", e)
            }
        }
    }

    /**
     * Unsubscribes from all configured topics.
     */
    private fun unsubscribeFromTopics() {
        topics.forEach { topic ->
            try {
                mqttClient.unsubscribe(topic)
                Log.d(TAG, "Unsubscribed from topic: $topic")
            } catch (e: Exception) {
                Log.e(TAG, "Error unsubscribing from topic: $topic", e)
            }
        }
    }

    /**
     * Closes the reader and cleans up resources.
     */
    override fun closeRead() {
        // Stop first so topics are unsubscribed before the scope is cancelled. A cancelled scope
        // cannot be reused, so the reader is finished after this.
        stopRead()
        scope.cancel()
    }

    /**
     * Checks if the reader is currently running.
     * 
     * @return `true` if reading is in progress, `false` otherwise
     */
    override fun isRunning(): Boolean {
        return isRunning.get()
    }

    /**
     * Starts the reading operation.
     * Subscribes to all configured topics if the client is connected.
     */
    override fun startRead() {
        // The flag is set even when the client is not connected. Then no topic is subscribed, and
        // later calls only log a warning until stopRead resets the flag.
        if (isRunning.compareAndSet(false, true)) {
            if (mqttClient.isConnected) {
                try {
                    subscribeToTopics()
                } catch (e: Exception) {
                    Log.e(TAG, "Error subscribing to topics", e)
                }
            }
        } else {
            Log.w(TAG, "Read operation is already running")
        }
    }

    /**
     * Stops the reading operation.
     * Unsubscribes from all topics if the client is connected.
     */
    override fun stopRead() {
        // Only the caller that flips the flag from true to false unsubscribes. The flag is cleared
        // first, so the reader counts as stopped even if unsubscribing fails.
        if (isRunning.compareAndSet(true, false)) {
            try {
                if (mqttClient.isConnected) {
                    unsubscribeFromTopics()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error unsubscribing from topics", e)
            }
        } else {
            Log.w(TAG, "Read operation is not running")
        }
    }

    /**
     * Companion object containing constants for the MQTTReader class.
     */
    companion object {
        /** Tag used for logging. */
        private const val TAG = "MQTTReader"
    }
}
