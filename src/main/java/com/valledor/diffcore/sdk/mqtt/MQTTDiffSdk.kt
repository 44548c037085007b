/*
 * Links a differential-correction SDK to an MQTT v5 broker through the Paho async client and moves
 * correction data both ways. prepare checks the config and builds a client, start connects and
 * runs a reader and writer, and stop and destroy take them down, while the state machine inherited
 * from BaseDiffSdk refuses calls made out of order. Outgoing RTCM or NMEA data goes through
 * mqttDataSender to the current writer. Incoming messages reach messageArrived and are queued on
 * receiverDataChannel. The client, reader and writer sit in atomic references shared by these
 * paths, and the one-way isDestroyed flag stops every path once set.
 */
package com.valledor.diffcore.sdk.mqtt

import com.valledor.diffcore.base.BaseDiffSdk
import com.valledor.diffcore.base.DataSenderImpl
import com.valledor.diffcore.base.DataSenderImpl.SendData
import com.valledor.diffcore.base.DiffSdkAbility
import com.valledor.diffcore.base.SdkState
import com.valledor.diffcore.base.SdkStateChangeListener
import com.valledor.diffcore.bean.StationType

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.eclipse.paho.mqttv5.client.IMqttToken
import org.eclipse.paho.mqttv5.client.MqttAsyncClient
import org.eclipse.paho.mqttv5.client.MqttCallback
import org.eclipse.paho.mqttv5.client.MqttConnectionOptions
import org.eclipse.paho.mqttv5.client.MqttDisconnectResponse
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence
import org.eclipse.paho.mqttv5.common.MqttException
import org.eclipse.paho.mqttv5.common.MqttMessage
import org.eclipse.paho.mqttv5.common.packet.MqttProperties

/**
 * This instance is both the SDK API and the Paho callback: createNewMqttClient registers it, so
 * connection, message and error events arrive in the overridden callback methods below.
 */
class MQTTDiffSdk(private val mqttConfig: MQTTConfig) :
    BaseDiffSdk(), DiffSdkAbility, MqttCallback {
    /**
     * Counts consecutive failed client creations in initializeMqttClient and goes back to zero
     * after a success, so the limit applies per prepare rather than for the SDK's lifetime.
     */
    private var reConnectAttempts = 0
    /**
     * Holds the coroutine launched by onDisconnected so that destroyInternal can cancel a pending
     * reconnect.
     */
    private var reConnectJob: Job? = null

    /**
     * Replaced on each prepare; set to null only when a new prepare takes the old client or when
     * destroy runs.
     */
    private val mqttClient = AtomicReference<MqttAsyncClient?>()
    private val reader = AtomicReference<MQTTReader?>()
    private val writer = AtomicReference<MQTTWriter?>()
    /**
     * Set by compareAndSet in onDisconnected and cleared in that job's finally block, so at most
     * one reconnect job is launched at a time.
     */
    private val isReconnecting = AtomicBoolean(false)
    /**
     * One-way flag: once destroyInternal sets it, public calls and the retry and reconnect loops
     * return early.
     */
    private val isDestroyed = AtomicBoolean(false)

    /**
     * Looks up the writer when each item is sent, so data goes to whichever writer is current
     * then; NMEA strings are encoded with toByteArray, and with no writer the item is dropped.
     */
    private val mqttDataSender = DataSenderImpl { data ->
        when (data) {
            is SendData.RTCMData -> writer.get()?.write(data.data)
            is SendData.NMEAData -> writer.get()?.write(data.data.toByteArray())
        }
    }

    init {
        dataCallbackRate = mqttConfig.dataCallbackRate
    }

    /**
     * The destroyed and station-type checks run on the caller's thread, but the Started check runs
     * later inside the coroutine, so the state can change between the call and the send.
     */
    override fun sendData(data: ByteArray) {
        if (isDestroyed.get()) {
            log.w("Cannot send data. SDK is destroyed.")
            return
        }
        // Read on every call because changeStationType can change it while the SDK runs.
        if (mqttConfig.stationType == StationType.SurveyStation) return // Do not send data for survey stations
        scope.launch {
            val currentState = state.get()
            if (currentState == SdkState.Started) {
                mqttDataSender.sendData(data)
            } else {
                log.w("Cannot send data. SDK is not in Started state. Current state: $currentState")
            }
        }
    }

    override fun sendData(data: String) {
        if (isDestroyed.get()) {
            log.w("Cannot send data. SDK is destroyed.")
            return
        }
        if (mqttConfig.stationType == StationType.SurveyStation) return // Do not send data for survey stations
        scope.launch {
            val currentState = state.get()
            if (currentState == SdkState.Started) {
                mqttDataSender.sendData(data)
            } else {
                log.w("Cannot send data. SDK is not in Started state. Current state: $currentState")
            }
        }
    }

    /**
     * Reports every failing field rather than the first, using the same checks as isConfigValid;
     * an empty broker with port 0 yields "Invalid configuration: broker is empty; port is out of
     * range (1-65535)" once trimEnd drops the trailing "; ".
     */
    private fun buildInvalidConfigMessage(): String {
        return buildString {
            append("Invalid configuration: ")
            if (mqttConfig.broker.isEmpty()) {
                append("broker is empty; ")
            }
            // Valid ports are 1 through 65535, so 0 is rejected.
            if (mqttConfig.port !in 1..65535) {
                append("port is out of range (1-65535); ")
            }
            if (mqttConfig.user.isEmpty()) {
                append("user is empty; ")
            }
            if (mqttConfig.password.isEmpty()) {
                append("password is empty; ")
            }
            if (mqttConfig.clientId.isEmpty()) {
                append("clientId is empty; ")
            }
        }.trimEnd(';', ' ')
    }

    /**
     * The scheme follows useTls; the port is appended as given, so it must already match the
     * scheme.
     */
    private fun buildServerURI(): String =
        "${if (mqttConfig.useTls) "ssl" else "tcp"}://${mqttConfig.broker}:${mqttConfig.port}"

    /**
     * Stops the reader and writer before dropping the references, so running ones are halted
     * rather than merely forgotten.
     */
    private fun clearReaderAndWriter() {
        reader.get()?.stopRead()
        writer.get()?.stopWrite()
        reader.set(null)
        writer.set(null)
    }

    /**
     * Runs on the IO dispatcher and blocks for up to connectionTimeout seconds, converted to
     * milliseconds (30 becomes 30000). The reader and writer are built before connecting so they
     * exist when startCapability runs. Any throw, or a client still not connected afterwards, ends
     * in an Error state.
     */
    private fun connectMqtt() {
        try {
            setState(SdkState.Authenticating)
            createReaderAndWriter(mqttClient.get()!!)
            val options = createMqttConnectionOptions()
            mqttClient.get()?.connect(options)?.waitForCompletion(options.connectionTimeout * 1000L)
            // The destroyed check keeps a destroy that ran during the blocking wait from being
            // followed by a start.
            if (mqttClient.get()?.isConnected == true && !isDestroyed.get()) {
                setState(SdkState.Authenticated)
                startCapability()
            } else {
                setState(SdkState.Error("Failed to connect to MQTT broker"))
            }
        } catch (e: Exception) {
            log.e("Failed to connect", e)
            setState(SdkState.Error("Failed to connect", e))
        }
    }

    private fun createMqttConnectionOptions(): MqttConnectionOptions {
        return MqttConnectionOptions().apply {
            // With automatic reconnect on, Paho reconnects after a drop by itself, and
            // connectComplete then rebuilds the reader and writer.
            isAutomaticReconnect = true
            isCleanStart = mqttConfig.isCleanStart
            connectionTimeout = mqttConfig.connectionTimeout
            keepAliveInterval = mqttConfig.keepAliveInterval
            // Credentials are set only when both are present.
            if (mqttConfig.user.isNotEmpty() && mqttConfig.password.isNotEmpty()) {
                userName = mqttConfig.user
                password = mqttConfig.password.toByteArray()
            }
        }
    }

    /**
     * Stores the new client in mqttClient as a side effect; the URI comes from the class property,
     * which is the same object passed in here.
     */
    private fun createNewMqttClient(mqttConfig: MQTTConfig): MqttAsyncClient {
        val serverURI = buildServerURI()
        log.d("Creating new MQTT client")
        val persistence = MemoryPersistence()
        return MqttAsyncClient(serverURI, mqttConfig.clientId, persistence).apply {
            setCallback(this@MQTTDiffSdk)
            mqttClient.set(this)
        }
    }

    /**
     * Both share one client and the configured qos; the writer's callback is onDisconnected, the
     * only caller of the base-station reconnect logic.
     */
    private fun createReaderAndWriter(client: MqttAsyncClient) {
        reader.set(MQTTReader(client, mqttConfig.subscribeTopics, mqttConfig.qos))
        writer.set(MQTTWriter(client, mqttConfig.publishTopics, mqttConfig.qos, false) { onDisconnected() })
    }

    /**
     * compareAndSet lets only one caller run the teardown when destroy and destroyAsync race. The
     * reconnect job is cancelled first so it cannot prepare a new client mid-teardown; the client
     * is then disconnected for up to one second, closed and cleared. If a step throws, the later
     * steps are skipped and the state becomes Error, but isDestroyed stays true.
     */
    private suspend fun destroyInternal() {
        if (!isDestroyed.compareAndSet(false, true)) {
            log.w("SDK is already destroyed or being destroyed")
            return
        }

        try {
            reConnectJob?.cancel()
            reConnectJob = null
            mqttDataSender.destroy()
            withContext(Dispatchers.IO) {
                receiverDataChannel.close()
                reader.get()?.stopRead()
                writer.get()?.stopWrite()
                val client = mqttClient.get()
                if (client?.isConnected == true) {
                    client.disconnect().waitForCompletion(1000L)
                }
                client?.close()
                reader.set(null)
                writer.set(null)
                mqttClient.set(null)
            }
            setState(SdkState.Destroyed)
            diffSdkRspCallback?.onDestroy()
            log.i("SDK destroyed successfully")
        } catch (e: Exception) {
            log.e("Error destroying SDK", e)
            setState(SdkState.Error("Error destroying SDK", e))
        }
    }

    /**
     * Reports onPrepare(false) at once; no client is created.
     */
    private fun handleInvalidConfig() {
        val message = buildInvalidConfigMessage()
        setState(SdkState.Error(message))
        diffSdkRspCallback?.onPrepare(false)
        log.e(message)
    }

    /**
     * Creating the client only builds the object and registers callbacks; the network connection
     * happens later in connectMqtt.
     */
    private suspend fun initializeMqttClient() {
        // Retries client creation until it succeeds or the SDK is destroyed. With
        // maxReconnectAttempts = 3, the third failure gives up, and -1 retries without limit.
        // A client left from an earlier prepare is disconnected and closed before a new one is built.
        mqttClient.getAndSet(null)?.let { oldClient ->
            try {
                if (oldClient.isConnected) {
                    oldClient.disconnect().waitForCompletion(1000L)
                }
                oldClient.close()
            } catch (e: Exception) {
                log.e("Failed to close previous MQTT client", e)
            }
        }
        // A destroy during the retry delay is seen here on the next pass, which ends the loop.
        while (!isDestroyed.get()) {
            try {
                setState(SdkState.Connecting)
                createNewMqttClient(mqttConfig)
                setState(SdkState.Prepared)
                diffSdkRspCallback?.onPrepare(true)
                resetReconnectAttempts()
                break
            } catch (e: Exception) {
                log.e("Failed to initialize MQTT client. Retrying...", e)
                reConnectAttempts++
                if (mqttConfig.maxReconnectAttempts != -1 && reConnectAttempts >= mqttConfig.maxReconnectAttempts) {
                    log.e("Max reconnection attempts reached")
                    setState(SdkState.Error("Max reconnection attempts reached", e))
                    diffSdkRspCallback?.onPrepare(false)
                    break
                }
                if (!isDestroyed.get()) {
                    setState(SdkState.Reconnecting)
                    delay(mqttConfig.reconnectDelay)
                }
            }
        }
    }

    /**
     * Must stay in step with buildInvalidConfigMessage, which lists the same five conditions.
     */
    private fun isConfigValid(): Boolean {
        return mqttConfig.broker.isNotEmpty() &&
                mqttConfig.port in 1..65535 &&
                mqttConfig.user.isNotEmpty() &&
                mqttConfig.password.isNotEmpty() &&
                mqttConfig.clientId.isNotEmpty()
    }

    /**
     * Does nothing for station types other than BaseStation. It awaits stopInternal, waits
     * reconnectDelay milliseconds, then resets the state to Initialized because prepare only
     * proceeds from that state. The sequence ends at Prepared, since start() is not called here.
     */
    private fun onDisconnected() {
        if (isDestroyed.get()) {
            log.w("Ignoring disconnection as SDK has been destroyed.")
            return
        }
        if (mqttConfig.stationType == StationType.BaseStation && isReconnecting.compareAndSet(false, true)) {
            reConnectJob = scope.launch {
                try {
                    stopAsync().await() // Ensure cleanup is complete before reconnect attempt
                    setState(SdkState.Reconnecting)
                    delay(mqttConfig.reconnectDelay)
                    if (!isDestroyed.get()) {
                        setState(SdkState.Initialized)
                        prepare()
                    } else {
                        setState(SdkState.Destroyed)
                    }
                } finally {
                    // Runs even when destroyInternal cancels the job, so a later disconnect can
                    // start a new reconnect.
                    isReconnecting.set(false)
                }
            }
        }
    }

    private fun resetReconnectAttempts() {
        reConnectAttempts = 0
    }


    /**
     * Proceeds only when updateState accepts the move from Authenticated to Starting. The sender
     * starts only after both reader and writer report running and the state is Started, so queued
     * data is not pushed to a stopped writer. On failure, whichever side did start is left
     * running.
     */
    private fun startCapability() {
        if (!isDestroyed.get() && updateState(SdkState.Authenticated, SdkState.Starting)) {
            try {
                reader.get()?.startRead()
                writer.get()?.startWrite()

                if (reader.get()?.isRunning() != true || writer.get()?.isRunning() != true) {
                    log.e("Failed to start reader or writer")
                    setState(SdkState.Error("Failed to start reader or writer"))
                    return
                }

                setState(SdkState.Started)
                diffSdkRspCallback?.onStart()
                mqttDataSender.startSend()  // Start data sending when capability starts
                launchDataProcessor()
            } catch (e: Exception) {
                log.e("Error starting capability", e)
                setState(SdkState.Error("Error starting capability", e))
            }
        } else {
            log.w("Cannot start capability. SDK has been destroyed or is in an invalid state: ${state.get()}")
        }
    }

    /**
     * Acts only from Started; in any other state, including during a connect, it logs and returns,
     * so the stopAsync await in onDisconnected finishes at once. The sender is closed first so no
     * writes reach a writer that is stopping.
     */
    private suspend fun stopInternal() {
        if (isDestroyed.get() || !updateState(SdkState.Started, SdkState.Stopping)) {
            log.w("Cannot stop SDK. It has been destroyed or is in an invalid state: ${state.get()}")
            return
        }

        try {
            mqttDataSender.closeSend()  // Stop data sending before stopping reader and writer
            withContext(Dispatchers.IO) {
                reader.get()?.stopRead()
                writer.get()?.stopWrite()
            }
            // A null reader or writer makes this comparison false, so it leads to the Error branch
            // rather than Stopped.
            if (reader.get()?.isRunning() == false && writer.get()?.isRunning() == false) {
                setState(SdkState.Stopped)
                diffSdkRspCallback?.onStop()
            } else {
                log.e("Failed to stop reader or writer")
                setState(SdkState.Error("Failed to stop reader or writer"))
            }
        } catch (e: Exception) {
            log.e("Error stopping SDK", e)
            setState(SdkState.Error("Error stopping SDK", e))
        }
    }

    override fun addStateChangeListener(listener: SdkStateChangeListener) {
        stateChangeListeners.add(listener)
    }

    override fun authPacketArrived(reasonCode: Int, properties: MqttProperties?) {
        log.i("Auth packet arrived. ReasonCode: $reasonCode, Properties: $properties")
    }

    /**
     * Takes effect on the next sendData or disconnect, since both read the type live.
     */
    override fun changeStationType(stationType: StationType) {
        mqttConfig.stationType = stationType
    }

    /**
     * Runs only after Paho's automatic reconnect; the first connection is handled by connectMqtt.
     * The rebuild runs in a coroutine off the callback thread and does not change the SDK state.
     */
    override fun connectComplete(reconnect: Boolean, serverURI: String) {
        log.i("Connection complete. Reconnect: $reconnect, ServerURI: $serverURI")
        if (reconnect) {
            // Reinitialize reader and writer and restart them
            scope.launch {
                withContext(Dispatchers.IO) {
                    clearReaderAndWriter()
                    createReaderAndWriter(mqttClient.get()!!)
                    reader.get()?.startRead()
                    writer.get()?.startWrite()
                }
            }
        }
    }

    override fun deliveryComplete(token: IMqttToken) {
        log.i("Delivery complete. Token: $token")
    }

    /**
     * Returns before teardown finishes; destroyAsync lets a caller wait for it.
     */
    override fun destroy() {
        scope.launch { destroyInternal() }
    }

    override fun destroyAsync(): Deferred<Unit> = scope.async { destroyInternal() }

    /**
     * Only logs; recovery is driven by the writer's callback and Paho's automatic reconnect, not
     * by this method.
     */
    override fun disconnected(disconnectResponse: MqttDisconnectResponse) {
        log.e("Disconnected: ${disconnectResponse.reasonString}, code: ${disconnectResponse.returnCode}")
    }

    override fun getSdkState(): SdkState {
        return state.get()
    }

    /**
     * The payload is handed to a coroutine so the Paho callback thread does not wait on the
     * channel; after destroy closes the channel, send throws and the error is logged.
     */
    override fun messageArrived(topic: String, message: MqttMessage) {
        log.i("Message arrived on topic: $topic")
        scope.launch {
            try {
                receiverDataChannel.send(message.payload)
            } catch (e: Exception) {
                log.e("Error sending message to channel", e)
            }
        }
    }

    override fun mqttErrorOccurred(exception: MqttException) {
        log.e("MQTT error occurred. Message: ${exception.message}, ReasonCode: ${exception.reasonCode}")
        // Handle specific MQTT v5 error codes
        when (exception.reasonCode) {
            // Codes not matched here get only the general log line above.
            0x88 -> log.e("Server unavailable (0x88)")
            0x8A -> log.e("Banned (0x8A)")
            0x8D -> log.e("Keep Alive timeout (0x8D)")
        }
    }

    /**
     * Accepted only from Initialized, so a second prepare after a finished one is refused until
     * onDisconnected resets the state.
     */
    override fun prepare() {
        if (!isDestroyed.get() && updateState(SdkState.Initialized, SdkState.Preparing)) {
            if (isConfigValid()) {
                scope.launch(Dispatchers.IO) { initializeMqttClient() }
            } else {
                handleInvalidConfig()
            }
        } else {
            log.w("Cannot prepare SDK. It has been destroyed or is in an invalid state: ${state.get()}")
        }
    }

    override fun removeStateChangeListener(listener: SdkStateChangeListener) {
        stateChangeListeners.remove(listener)
    }

    override fun start() {
        // The state is already Authenticating before the coroutine runs, so a second start call is
        // rejected.
        if (!isDestroyed.get() && updateState(SdkState.Prepared, SdkState.Authenticating)) {
            scope.launch(Dispatchers.IO) { connectMqtt() }
        } else {
            log.w("Cannot start SDK. It has been destroyed or is in an invalid state: ${state.get()}")
        }
    }

    override fun stop() {
        // Returns before stopping finishes; stopAsync lets a caller wait for it.
        scope.launch { stopInternal() }
    }

    override fun stopAsync(): Deferred<Unit> = scope.async { stopInternal() }
}
