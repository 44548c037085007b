/*
 * Keeps one MQTT v5 client wrapper per configured key and lets the rest of the app connect,
 * publish, subscribe and watch state through that key. MqttManager stores MqttHandler instances in
 * a concurrent map filled by init(). Every other entry point looks the handler up and delegates to
 * it; when none exists it does nothing, fails, or returns a detached flow. Each MqttHandler owns a
 * Paho MqttAsyncClient and registers itself as that client's callback. It turns listener callbacks
 * into suspending results and into StateFlow updates for connection state, ping round trips and
 * per-topic messages. Subscriptions are recorded after the broker confirms them so they can be
 * restored after a reconnect, and a retry counter caps scheduled reconnects until connectComplete
 * resets it.
 */
package com.valledor.rtksurvey.manager

import com.valledor.common.manager.logManager

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.eclipse.paho.mqttv5.client.IMqttToken
import org.eclipse.paho.mqttv5.client.MqttActionListener
import org.eclipse.paho.mqttv5.client.MqttAsyncClient
import org.eclipse.paho.mqttv5.client.MqttCallback
import org.eclipse.paho.mqttv5.client.MqttConnectionOptions
import org.eclipse.paho.mqttv5.client.MqttDisconnectResponse
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence
import org.eclipse.paho.mqttv5.common.MqttException
import org.eclipse.paho.mqttv5.common.MqttMessage
import org.eclipse.paho.mqttv5.common.packet.MqttProperties

/**
 * All members share one handler map and one background scope; the serverUri argument of each call
 * selects the handler, with the same default key in every method.
 */
object MqttManager {

    internal val log by logManager("MqttManager")

    /**
     * Settings for one handler. serverUri is the key in mqttHandlerMap and the label put into the
     * Connected state by connect(); the address actually dialed comes from buildServerURI. The
     * ping values are milliseconds and matter only when pingEnabled is true; reconnectDelay is the
     * wait in milliseconds before each scheduled retry.
     */
    data class MqttConfig(
        val serverUri: String,
        val port: Int,
        val clientId: String,
        val username: String? = null,
        val password: String? = null,
        val useTls: Boolean = false,
        val cleanStart: Boolean = false,
        val sessionExpirySeconds: Long = 3L,
        val connectTimeoutSec: Int = 10,
        val keepAliveSec: Int = 30,                   //30秒检测心跳
        val automaticReconnect: Boolean = true,
        val maxReconnectAttempts: Int = 5,
        val reconnectDelay: Long = 5000L,
        val pingEnabled: Boolean= false ,	           // ping检查通道连接
        val pingInterval: Long = 3000,		         // 每3秒发 ping
        val pingTimeout: Long  = 5000		     //超过 5 s 不回 pong -> 认为链路断
    )

    /**
     * Runs the fire-and-forget subscribe, unsubscribe and release calls; SupervisorJob keeps one
     * failing launch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Handlers keyed by MqttConfig.serverUri. Entries are added only by init() and removed only by
     * release(); after removal a later init() with the same key builds a new handler.
     */
    internal val mqttHandlerMap = ConcurrentHashMap<String, MqttHandler>()


    /** The one broker setting: every handler connects to the system property "mqtt.url" (this machine by default). */
    private fun buildServerURI(mqttConfig: MqttConfig): String {
        // mqttConfig is not read, so configs with different serverUri keys still reach the same
        // broker address.
        return System.getProperty("mqtt.url", "tcp://127.0.0.1:1883")
    }

    /**
     * 连接mqtt 服务器
     */

    suspend fun connect(serverUri: String = "mqtt.example") {
        // Unlike the other entry points, a missing handler throws here instead of being ignored;
        // the handler's connect() runs with the interface default timeout of 15000 ms.
        mqttHandlerMap[serverUri]?.connect()?: throw IllegalStateException(
            "MQTT Handler not initialized for $serverUri. Call init() first."
        )
    }

    /**
     * 断开mqtt 服务器
     */

    suspend fun disconnect(serverUri: String = "mqtt.example") {
        // Without a handler nothing happens. The handler stays in the map after disconnecting, so
        // connect() can be called again; only release() removes it.
        mqttHandlerMap[serverUri]?.disconnect()
    }

    /***
     * 初始化mqtt手柄
     */
    fun init(mqttConfig: MqttConfig): MqttHandler {
        // Reads first so the common case builds no handler. When two callers both pass the null
        // check, putIfAbsent keeps the first stored handler and both get that instance, while the
        // extra one is dropped unused. An existing handler is returned as is even when the new
        // mqttConfig differs from the one it was built with.
        return mqttHandlerMap.run {
            var cacheHandler = get(mqttConfig.serverUri)
            if (cacheHandler == null) {
                cacheHandler = MqttHandler(mqttConfig)
                log.d("MQTT Handler initialized for ${mqttConfig.serverUri}")
                // putIfAbsent returns the handler another caller stored first, or null when this
                // call stored cacheHandler, hence the elvis.
                putIfAbsent(mqttConfig.serverUri, cacheHandler) ?: cacheHandler
            } else cacheHandler
        }
    }

    /**
     * 检测mqtt手柄是否连接状态
     */


    fun isConnected(serverUri: String = "mqtt.example"): Boolean {
        // False both when no handler exists and when its client has not yet been assigned by a
        // successful connect.
        return mqttHandlerMap[serverUri]?.isConnected() ?: false
    }

    /**
     * 监听连接状态
     */
    fun observeConnectionState(serverUri: String = "mqtt.example"): StateFlow<ConnectionState> {
        // The fallback flow is created per call and never stored, so it stays Idle forever;
        // observers must call init() before this to see real state changes.
        return mqttHandlerMap[serverUri]?.connectionState ?: MutableStateFlow(ConnectionState.Idle).asStateFlow()
    }

    /**
     * 获取 ping 状态
     */
    fun observePingInfo(serverUri: String = "mqtt.example",): StateFlow<PingResult?> {
        // Same fallback rule as observeConnectionState: without a handler the returned flow holds
        // null and never changes.
        return mqttHandlerMap[serverUri]?.pingInfo ?: MutableStateFlow(null).asStateFlow()
    }

    /**
     * 订阅 mqtt 通讯主题
     */

    fun observeTopicState(
        topic: String,
        serverUri: String = "mqtt.example"
    ): StateFlow<MqttMessage?> {
        // Only registers a per-topic flow; it sends no SUBSCRIBE, so messages arrive only after
        // subscribe() or suspendSubscribe() for the same topic. The flow starts with a placeholder
        // MqttMessage(), and as a StateFlow it gives a slow collector only the latest message.
        return mqttHandlerMap[serverUri]?.subscribeTopic(topic) ?: MutableStateFlow<MqttMessage?>(null).asStateFlow()
    }

    /**
     * 订阅 mqtt 通讯主题
     */

    fun <T : Any> observeTopicFlowToDataClazz(
        topic: String,
        clazz: Class<T>,
        parser: (ByteArray) -> T?,
        serverUri: String = "mqtt.example"
    ): Flow<T> {
        // Reuses the per-topic flow from observeTopicState, so several typed observers of one
        // topic read the same stream.
        val observeTopicState = observeTopicState(
            topic = topic,
            serverUri = serverUri
        )

        // parser also receives the payload of the placeholder message the flow starts with; a null
        // result drops it, as does a null message. clazz.cast throws ClassCastException if parser
        // returns an object of another class.
        return observeTopicState.mapNotNull { message ->
            message?.payload?.let { parser(it) }?.let { clazz.cast(it) }
        }
    }

    /**
     * 发送数据 - 挂在内
     */
    fun publish(
        topic: String,
        payload: ByteArray,
        qos: Int = 1,
        retained: Boolean = false,
        serverUri: String = "mqtt.example"
    ) {
        // No result is reported, and with no handler the message is dropped silently;
        // suspendPublish tells the caller whether the broker accepted it.
        mqttHandlerMap[serverUri]?.publish(topic, payload, qos, retained)
    }

    /**
     * 发送数据 - 协程同步返回
     */
    suspend fun suspendPublish(
        topic: String,
        payload: ByteArray,
        qos: Int = 1,
        retained: Boolean = false,
        serverUri: String = "mqtt.example"
    ): Result<Boolean> {
        // A missing handler is reported as a failed Result holding a CancellationException rather
        // than a thrown error, so callers see it only by checking the Result.
        return mqttHandlerMap[serverUri]?.suspendPublish(topic, payload, qos, retained)
            ?: Result.failure(CancellationException())
    }

    /**
     * Returns normally whether or not the subscribe succeeded; the handler only logs failures,
     * including the not-connected case.
     */
    suspend fun suspendSubscribe(topic: String, qos: Int = 1, serverUri: String = "mqtt.example") {
        mqttHandlerMap[serverUri]?.subscribe(topic, qos)
    }

    suspend fun suspendUnsubscribe(topic: String, serverUri: String = "mqtt.example") {
        mqttHandlerMap[serverUri]?.unsubscribe(topic)
    }

    /**
     * 订阅 - 挂在内
     */
    fun subscribe(topic: String, qos: Int = 1, serverUri: String = "mqtt.example") {
        // Each call is a separate coroutine on Dispatchers.IO, so a subscribe followed quickly by
        // an unsubscribe for the same topic may run in either order.
        scope.launch {   suspendSubscribe(topic, qos, serverUri)  }
    }

    /**
     * 取消订阅 - 挂在内
     */
    fun unsubscribe(topic: String, serverUri: String = "mqtt.example") {
        // Same ordering caveat as subscribe(): launches on the shared scope run in no fixed order.
        scope.launch {  suspendUnsubscribe(topic, serverUri)   }
    }

    /**
     * 释放 连接 资源
     */
    fun release(serverUri: String = "mqtt.example") {
        // Removing first makes later lookups miss at once, while the slower release (unsubscribe,
        // disconnect, close) runs in the background and logs its own errors.
        mqttHandlerMap.remove(serverUri)?.let {
            log.d("mqttHandlerMap: $serverUri")
            scope.launch { it.release() }
        }
    }

    /**
     * 释放 连接 资源
     */
    fun releaseAll() {
        // Iterating the key view while release() removes entries works because ConcurrentHashMap
        // iterators are weakly consistent and do not throw ConcurrentModificationException.
        mqttHandlerMap.keys.forEach {
            release(it)
        }
    }


    // ==================== 核心类 ====================

    class MqttHandler(private val mqttConfig: MqttConfig) : MqttCallback,MqttOperationImpl {

        /**
         * One StateFlow per exact topic string. messageArrived looks up the arriving topic name,
         * so a flow registered under a wildcard filter receives nothing. Entries are removed by
         * unsubscribe, disconnect and release, which detaches flows already handed out.
         */
        internal val topicFlowMap = ConcurrentHashMap<String, MutableStateFlow<MqttMessage>>()  // 主题-flow map关系
        /**
         * Filled only after the broker confirms a SUBSCRIBE. It drives resubscribeAll after
         * reconnects, unsubscribeAll on shutdown, and the duplicate check in subscribe, which
         * ignores a second call for the topic even with another QoS.
         */
        internal val subscribedTopics = ConcurrentHashMap<String, Int>()       //已订阅主题及QoS

        private val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Idle)
        /**
         * Exposes the mutable flow itself; changes made inside the handler go through
         * setConnectionState.
         */
        val connectionState = _connectionState

        // 用于存储最新的 ping 状态
        private val _pingInfo = MutableStateFlow<PingResult?>(null)
        /**
         * Null until startPingMonitor writes its first result or the not-connected marker.
         */
        val pingInfo: StateFlow<PingResult?> = _pingInfo.asStateFlow()


        /**
         * Handler-local scope for the ping loop, delayed reconnect steps and post-reconnect
         * resubscription.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        /**
         * Serialises connect() so only one coroutine builds a client at a time; a waiting caller
         * re-checks isConnected() once it holds the lock.
         */
        private val connMutex = Mutex()

        /**
         * Assigned only after a connect succeeds and cleared by disconnect(), so it is null while
         * the first connect is in flight and isConnected() reports false then.
         */
        private var client: MqttAsyncClient? = null

        /**
         * Set when connect() starts; cleared on connect failure, in connectComplete, in
         * disconnected and in disconnect(). The success path of connect() leaves clearing it to
         * connectComplete.
         */
        private val isConnecting = AtomicBoolean(false)
        private val isReleased = AtomicBoolean(false)
        /**
         * Counts scheduled retries since the last connectComplete and is compared with
         * maxReconnectAttempts in scheduleReconnect.
         */
        private var reconnectAttempt = 0
        /**
         * The handler both subscribes and publishes to this topic, so each ping travels through
         * the broker and back to this same client.
         */
        internal val pingTopic = "ping/${mqttConfig.clientId}";
        private var pingMonitorJob: Job? = null

        init {
            log.d("MqttHandler created for ${mqttConfig.serverUri}")
            log.d("MqttHandler created for ${mqttConfig.serverUri}")
        }

        internal fun setConnectionState(state: ConnectionState) {
            //避免重复设置相同状态引起的UI闪动
            val oldState = _connectionState.value
            // StateFlow already drops a value equal to the current one; this check also limits the
            // log to real transitions.
            if (oldState != state) {
                _connectionState.value = state
                log.d("Connection state changed: $oldState -> $state")
            }
        }


        /**
         * Starts the loop that measures round trips on pingTopic and writes each result to
         * pingInfo. The checks run in order: ping must be enabled, then any running loop is
         * cancelled, then the client must be connected. If it is not connected, pingInfo gets a
         * failed result and no loop starts.
         */
        private fun startPingMonitor() {
            if (!mqttConfig.pingEnabled) {
                log.w("Ping monitor disabled")
                return
            }
            // 如果已经有 ping 任务在运行，先取消
            if (pingMonitorJob?.isActive == true) {
                log.d("Ping monitor already running, restarting...")
                stopPingMonitor()
            }

            if (!isConnected()) {
                log.w("Not connected, cannot start ping monitor")
                // -1 in the first argument marks a result with no measured time; successful pings
                // put the elapsed milliseconds there.
                _pingInfo.value = PingResult(-1, false, "Not connected")
                return
            }

            // subscribe() returns early when pingTopic is already recorded, so restarting the loop
            // after a reconnect does not subscribe it twice.
            pingMonitorJob = scope.launch {
                try {
                    //用于发 ping 的主题订阅   “ping/clientId”
                    subscribe(pingTopic,qos = 1)
                    while (isActive) {
                        val result = try {
                            // sendPing returns null when no echo arrived within pingTimeout, and
                            // that null becomes a failed result here.
                            sendPing(mqttConfig.pingTimeout) ?: PingResult(-1, false)
                        } catch (e: Exception) {
                            log.e("Ping failed", e)
                            PingResult(-1, false, e.message)
                        }
                        _pingInfo.value = result
                        // Only a success waits pingInterval; after a failure the next ping starts
                        // without that pause.
                        if (result.success) {
                            delay(mqttConfig.pingInterval)
                        }
                    }
                } catch (e: CancellationException) {
                    // Cancellation comes from stopPingMonitor or from a restart; it is caught and
                    // logged here, so the job ends without rethrowing.
                    log.e("Ping monitor cancelled", e)
                } catch (e: Exception) {
                    log.e("Ping monitor error", e)
                }
            }
        }

        /**
         * Publishes a unique id to pingTopic and waits for the same bytes to come back through the
         * topic flow. Time is measured from before the publish, so it includes the wait for the
         * publish acknowledgement. For example, sent at 1000 ms and echo seen at 1042 ms gives 42.
         */
        private suspend fun sendPing(timeoutMs: Long): PingResult? {
            val timeoutCheckPoint = System.currentTimeMillis()     //超时检测时间点
            // nanoTime gives each ping its own id, so an echo of an older ping still held in the
            // flow does not count.
            val pingPayloadId = System.nanoTime().toString()       //本次发送携带的识别信息

            return try {
                runCatching {
                    suspendPublish(
                        topic = pingTopic,
                        payload = pingPayloadId.toByteArray(Charsets.UTF_8),
                        qos = 1,
                        retained = false
                    )
                }.onFailure { throwable ->
                    // 如果发布抛出异常，直接返回失败结果，不需要等待
                    return PingResult(-1L, false, throwable.message)
                }
                // Because the topic flow is a StateFlow, first() also checks the current value. An
                // echo that arrived while suspendPublish was waiting is therefore still found, as
                // long as no later message on the topic replaced it. A timeout yields null.
                withTimeoutOrNull(timeoutMs) {
                    // 等待 ping 主题收到本次发送的识别信息
                    subscribeTopic(pingTopic).first { message ->
                        String(message.payload, Charsets.UTF_8) == pingPayloadId
                    }
                    PingResult(System.currentTimeMillis() - timeoutCheckPoint, true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                PingResult(-1L, false, e.message)
            }
        }

        private fun stopPingMonitor() {
            pingMonitorJob?.cancel()
            pingMonitorJob = null
        }


        /**
         * Classifies a failure by its message text only; a null or unmatched message changes
         * nothing. A match marks the state as a disconnection with reconnect expected and, if
         * allowed, calls scheduleReconnect, whose counter caps repeated triggers.
         */
        private fun handlePublishError(exception: Throwable?) {
            val errorMessage = exception?.message ?: ""
            // 检测是否是断开连接错误
            if (errorMessage.contains("32109", ignoreCase = true) || // 32109 断开错误码
                errorMessage.contains("not connected", ignoreCase = true) ||
                errorMessage.contains("connection lost", ignoreCase = true)
            ) {
                log.w("Detected disconnection during publish")
                // 更新连接状态
                setConnectionState(ConnectionState.Disconnected(exception, true))
                // 如果启用了自动重连，触发重连
                if (mqttConfig.automaticReconnect && !isReleased.get()) {
                    scheduleReconnect()
                }
            }
        }


        /**
         * Sends SUBSCRIBE for every recorded topic directly on the client, because subscribe()
         * would skip topics already in subscribedTopics. It works on a snapshot and spaces
         * requests 100 ms apart. Failures are only logged, and those topics stay recorded for the
         * next pass.
         */
        private suspend fun resubscribeAll() {
            if (subscribedTopics.isEmpty()) return
            log.i("Resubscribing to ${subscribedTopics.size} topics")
            for ((topic, qos) in subscribedTopics.toList()) {
                try {
                    val resub = suspendCoroutine<Result<Unit>> { cont ->
                        try {
                            client?.subscribe(topic, qos, null, object : MqttActionListener {
                                override fun onSuccess(asyncActionToken: IMqttToken?) {
                                    cont.resume(Result.success(Unit))
                                }

                                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                                    cont.resume(Result.failure(exception ?: Exception("Resubscribe failed: $topic")))
                                }
                            }) ?: cont.resume(Result.failure(Exception("Not connected")))
                        } catch (e: Exception) {
                            log.e("Resubscribe exception: $topic", e)
                            cont.resume(Result.failure(e))
                        }
                    }
                    if (resub.isFailure) {
                        log.e("Failed to resubscribe to $topic")
                    }
                } catch (e: Exception) {
                    log.e("Resubscribe error: $topic", e)
                }
                delay(100)
            }
            log.i("Resubscription completed")
        }

        private fun scheduleReconnect() {
            if (!mqttConfig.automaticReconnect) {
                return
            }
            if (isReleased.get()) {
                log.d("Handler is released, skip reconnect")
                return
            }
            // Checked before incrementing. With maxReconnectAttempts 5, calls one to five publish
            // Reconnecting(1..5, 5), and the sixth publishes ReconnectFailed(5, 5) and stops; a
            // maximum of 0 fails on the first call.
            if (reconnectAttempt >= mqttConfig.maxReconnectAttempts) {
                log.w("Max reconnect attempts reached (${mqttConfig.maxReconnectAttempts})")
                setConnectionState(ConnectionState.ReconnectFailed(reconnectAttempt, mqttConfig.maxReconnectAttempts))
                return
            }
            reconnectAttempt++
            setConnectionState(ConnectionState.Reconnecting(reconnectAttempt, mqttConfig.maxReconnectAttempts))
            // Before any client has connected, the delayed step calls connect() again. Otherwise
            // it re-enters scheduleReconnect, which only advances the counter and state, and the
            // connection itself comes back through the client's automatic reconnect, enabled
            // from the same flag. With the defaults (5 attempts, 5000 ms) the state
            // reaches ReconnectFailed after about 25 s, unless connectComplete resets the count
            // first.
            scope.launch {
                delay(mqttConfig.reconnectDelay)
                // Re-checked after the wait, since connectComplete, disconnect or release may have
                // run meanwhile.
                if (!isReleased.get() && !isConnected()) {
                    log.i("Attempting reconnect $reconnectAttempt/${mqttConfig.maxReconnectAttempts}")
                    try {
                        if (client == null) connect() else scheduleReconnect()
                    } catch (e: Exception) {
                        log.e("Reconnect attempt $reconnectAttempt failed", e)
                    }
                }
            }
        }

        /**
         * Returns a Result instead of throwing. Released, ReconnectFailed and Reconnecting all
         * refuse the publish even if the client reports connected, and only after those checks is
         * the live connection tested.
         */
        private suspend fun publishInternal(
            topic: String,
            payload: ByteArray,
            qos: Int,
            retained: Boolean
        ): Result<Boolean> {

            return try {

                // 发送前再次检查连接状态
                if (connectionState.value is ConnectionState.Released) {
                    log.w("Current state is released")
                    return Result.failure(Exception("Current state is released"))
                }
                if (connectionState.value is ConnectionState.ReconnectFailed) {
                    log.w("Current state is reconnectFailed")
                    return Result.failure(Exception("Current state is reconnectFailed"))
                }
                if (connectionState.value is ConnectionState.Reconnecting) {
                    log.w("Current state is reconnecting")
                    return Result.failure(Exception("Current state is reconnecting"))
                }
                if (!isConnected()) {
                    log.w("Not connected, cannot publish to $topic")
                    return Result.failure(Exception("Not connected"))
                }
                // qos is passed through as given; MqttMessage throws for values outside 0..2, and
                // the outer catch turns that into a failed Result.
                val message = MqttMessage(payload).apply {
                    setQos(qos)
                    isRetained = retained
                }

                // suspendCoroutine cannot be cancelled here. It resumes when the listener fires,
                // publish throws or no client is left.
                val awaitResult = suspendCoroutine<Result<Boolean>> { cont ->
                    try {
                        client?.publish(topic, message, null, object : MqttActionListener {
                            override fun onSuccess(asyncActionToken: IMqttToken?) {
                                cont.resume(Result.success(true))
                            }

                            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                                cont.resume(Result.failure(exception ?: Exception("Publish failed: $topic")))
                            }
                        }) ?: cont.resume(Result.failure(Exception("Not connected")))
                    } catch (e: Exception) {
                        log.e("Publish exception: $topic", e)
                        cont.resume(Result.failure(e))
                    }
                }

                // 如果发布失败，检查是否是连接错误
                if (awaitResult.isFailure) {
                    // Only failures that look like a lost connection change state or start a
                    // retry; other failures are just returned.
                    handlePublishError(awaitResult.exceptionOrNull())
                }

                awaitResult
            } catch (e: Exception) {
                log.e("Publish error: $topic", e)
                handlePublishError(e) // 同样检查异常
                Result.failure(e)
            }
        }


        /**
         * 通道认证数据到达（多为MQTT5）
         */
        override fun authPacketArrived(reasonCode: Int, properties: MqttProperties?) {
            // Only logged; no MQTT 5 enhanced authentication exchange is handled.
            log.d("Auth packet arrived. ReasonCode: $reasonCode")
        }


        /**
         * 连接MQTT服务器
         */
        override suspend fun connect(connectTimeoutSec: Long) {
            // A released handler never connects again; the check outside the lock spares the mutex
            // in the common already-connected case.
            if (isReleased.get()) {
                log.w("Handler is released, cannot connect")
                return
            }
            if (isConnected()) {
                log.d("Already connected")
                return
            }
            connMutex.withLock {
                if (isConnected()) {
                    log.d("Already connected (double check)")
                    return
                }
                // getAndSet marks this attempt as started. If the flag was already set, the call
                // returns only when the stored client is connected; otherwise it goes on to build
                // a new client.
                if (isConnecting.getAndSet(true)) {
                    log.d("Connection in progress, waiting...")
                    if (client?.isConnected() == true) return
                }

                setConnectionState(ConnectionState.Connecting)
                var createdClient: MqttAsyncClient? = null
                try {
                    // A fresh client with in-memory persistence is built for every attempt. The
                    // callback is set before connecting, so connectComplete, disconnected and
                    // messageArrived reach this handler from the first connection.
                    val newClient = MqttAsyncClient(
                        buildServerURI(mqttConfig),
                        mqttConfig.clientId,
                        MemoryPersistence()
                    ).apply {
                        setCallback(this@MqttHandler)
                    }
                    // Declared outside the try so the catch can close a client that never became
                    // the stored one.
                    createdClient = newClient
                    val options = MqttConnectionOptions().apply {
                        this.isCleanStart = mqttConfig.cleanStart
                        this.sessionExpiryInterval = mqttConfig.sessionExpirySeconds
                        this.connectionTimeout = mqttConfig.connectTimeoutSec
                        this.keepAliveInterval = mqttConfig.keepAliveSec
                        this.isAutomaticReconnect = mqttConfig.automaticReconnect
                        // Credentials are sent only when non-empty; toByteArray encodes the
                        // password as UTF-8.
                        if (!mqttConfig.username.isNullOrEmpty()) {
                            this.userName = mqttConfig.username
                        }
                        if (!mqttConfig.password.isNullOrEmpty()) {
                            this.password = mqttConfig.password!!.toByteArray()
                        }
                    }

                    // withTimeout counts milliseconds, so the interface default of 15000 allows 15
                    // s. On expiry it throws TimeoutCancellationException, which is an Exception,
                    // so the catch below turns it into ConnectionFailed plus a scheduled retry.
                    val connResult = withTimeout(connectTimeoutSec) {
                        suspendCancellableCoroutine<Result<Unit>> { cont ->
                            newClient.connect(options, null, object : MqttActionListener {
                                override fun onSuccess(asyncActionToken: IMqttToken?) {
                                    cont.resume(Result.success(Unit))
                                }

                                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                                    cont.resume(Result.failure(exception ?: Exception("Connect failed")))
                                }
                            })
                        }
                    }
                    if (connResult.isSuccess) {
                        // Stored only now, so isConnected() stays false until the broker has
                        // accepted the connection.
                        client = newClient
                        setConnectionState(ConnectionState.Connected(false, mqttConfig.serverUri))
                        // 启动 ping 监控
                        if (mqttConfig.pingEnabled) {
                            startPingMonitor()
                        }
                        // Topics recorded from an earlier client are restored on this new one;
                        // disconnect() clears the set, so a connect after it restores nothing.
                        if (subscribedTopics.isNotEmpty()) {
                            resubscribeAll()
                        }
                    } else {
                        isConnecting.set(false)
                        // The failed client is closed before any retry, and errors from closing
                        // are ignored.
                        runCatching { newClient.close(true) }
                        setConnectionState(ConnectionState.ConnectionFailed(connResult.exceptionOrNull()))
                        if (mqttConfig.automaticReconnect && !isReleased.get()) {
                            scheduleReconnect()
                        }
                    }
                } catch (e: Exception) {
                    log.e("Connect error", e)
                    isConnecting.set(false)
                    // A client already stored as the connected one stays open.
                    runCatching { createdClient?.takeIf { it !== client }?.close(true) }
                    setConnectionState(ConnectionState.ConnectionFailed(e))
                    if (mqttConfig.automaticReconnect && !isReleased.get()) {
                        scheduleReconnect()
                    }
                }
            }
        }

        /**
         * 连接完成 - 分析是否为重连
         */
        override fun connectComplete(reconnect: Boolean, serverURI: String?) {
            // Paho calls this after the first connect as well as after its own automatic
            // reconnects, and reconnect tells the two apart. Clearing isConnecting and the counter
            // here gives the next disconnection a full set of maxReconnectAttempts.
            log.i("Connect complete. Reconnect: $reconnect, ServerURI: $serverURI")
            setConnectionState(ConnectionState.Connected(reconnect, serverURI ?: ""))
            isConnecting.set(false)
            reconnectAttempt = 0

            // With ping enabled, pingTopic is in subscribedTopics once its first subscribe
            // succeeded, so this block also restarts the ping loop. The 500 ms and 200 ms pauses
            // space the resubscription and the ping restart after the link returns.
            if (reconnect && subscribedTopics.isNotEmpty()) {
                scope.launch {
                    delay(500)
                    resubscribeAll()
                    // 重连后重新启动 ping
                    if (mqttConfig.pingEnabled) {
                        delay(200)
                        startPingMonitor()
                    }
                }
            }
        }

        /**
         * 发送成功回调
         */
        override fun deliveryComplete(token: IMqttToken?) {
            log.d("Delivery complete for topics: ${token?.topics?.joinToString()}" )
        }


        /**
         * Unsubscribes while the client is still connected, then forces the disconnect with no
         * quiesce time, falling back to a normal disconnect, and closes the client. Clearing
         * topicFlowMap detaches every flow handed out earlier, so observers must fetch new ones
         * through subscribeTopic. The handler can connect again, and nothing here schedules a
         * reconnect.
         */
        override suspend fun disconnect() {
            try {
                setConnectionState(ConnectionState.Disconnecting)
                stopPingMonitor()
                client?.let { mqttClient ->
                    unsubscribeAll()
                    try {
                        mqttClient.disconnectForcibly(0)
                    } catch (e: Exception) {
                        log.w("Force disconnect failed, trying normal disconnect", e)
                        mqttClient.disconnect()
                    }
                    log.i("Disconnected successfully")
                    // 关闭客户端资源
                    mqttClient.close(true)
                }
                client = null
                subscribedTopics.clear()
                topicFlowMap.clear()
                isConnecting.set(false)
                setConnectionState(ConnectionState.Disconnected(null, false))
            } catch (e: Exception) {
                log.e("Disconnect error", e)
                setConnectionState(ConnectionState.Disconnected(e, false))
            }
        }

        /**
         * 断开 - 通道断开回调，中异常时自动重连
         */
        override fun disconnected(disconnectResponse: MqttDisconnectResponse?) {
            log.w(
                "Disconnected: ${disconnectResponse?.reasonString}, exception: ${disconnectResponse?.exception}" )
            // Only a disconnection that carries an exception counts as unexpected and schedules a
            // retry. A clean disconnect, a released handler or reconnect turned off just records
            // Disconnected without reconnect.
            if (disconnectResponse?.exception != null && !isReleased.get() && mqttConfig.automaticReconnect) {
                setConnectionState(ConnectionState.Disconnected(disconnectResponse.exception, true))
                scheduleReconnect()
            } else {
                setConnectionState(ConnectionState.Disconnected(disconnectResponse?.exception, false))
            }
            isConnecting.set(false)
        }

        override fun isConnected() = client?.isConnected ?: false

        /**
         * 检测到数据 - 发送到各topic的消息流中
         */
        override fun messageArrived(topic: String?, message: MqttMessage?) {
            if (topic == null || message == null) return
            log.d("Message arrived on topic: $topic, payload: $message")
            // The payload is cloned and the flags copied into a new message, so the value stored
            // in the flow does not share its byte array with the client's message.
            val messageData = MqttMessage(message.payload.clone()).apply {
                this.setQos(message.qos)
                this.isRetained = message.isRetained
                this.isDuplicate = message.isDuplicate
                this.id = message.id
            }
            // Messages for topics with no registered flow are dropped; subscribing alone does not
            // create a flow, subscribeTopic does.
            val mutableStateFlow = topicFlowMap[topic]
            val messageState = messageData

            mutableStateFlow?.value = messageState
        }

        override fun mqttErrorOccurred(exception: MqttException?) {
            log.e("MQTT Error occurred: ${exception?.message}", exception)
        }

        /**
         * Counterpart of publishInternal with the same state checks but no result. A failure
         * reported by the listener goes to handlePublishError, while an exception thrown while
         * sending is only logged and leaves the state unchanged.
         */
        override fun publish(
            topic: String,
            payload: ByteArray,
            qos: Int,
            retained: Boolean
        ) {
            try {
                // 发送前检查连接状态
                if (connectionState.value is ConnectionState.Released) {
                    log.w("Current state is released")
                    return
                }
                if (connectionState.value is ConnectionState.ReconnectFailed) {
                    log.w("Current state is reconnectFailed")
                    return
                }
                if (connectionState.value is ConnectionState.Reconnecting) {
                    log.w("Current state is reconnecting, ")
                    return
                }

                // 检查实际连接状态
                if (!isConnected()) {
                    log.w("Not connected, cannot publish to $topic")
                    return
                }
                if (!isConnected()) {
                    log.w("Not connected, cannot publish to $topic")
                    return
                }

                val mqttMessage = MqttMessage(payload).apply {
                    setQos(qos)
                    isRetained = retained
                }
                //使用异步方式发送消息
                client?.publish(topic, mqttMessage, null, object : MqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        log.e("Publish failed: $topic", exception)
                        handlePublishError(exception)
                    }
                }) ?: return

            } catch (e: Exception) {
                log.e("Publish error: $topic", e)
            }
        }

        override suspend fun suspendPublish(
            topic: String,
            payload: ByteArray,
            qos: Int,
            retained: Boolean
        ): Result<Boolean> {
            return publishInternal(topic, payload, qos, retained)
        }

        /**
         * 释放连接资源
         */
        suspend fun release() {
            // getAndSet makes release run once. Setting the flag first also keeps
            // scheduleReconnect, the delayed retry and the disconnected callback from starting new
            // connections during teardown.
            if (isReleased.getAndSet(true)) {
                log.d("Already released")
                return
            }
            log.i("Releasing MQTT Handler")
            try {
                // 停止 ping 监控
                stopPingMonitor()
                // 先取消订阅
                unsubscribeAll()
                // 断开连接
                disconnect()
                // 清理资源
                topicFlowMap.clear()
                subscribedTopics.clear()
                // Set last, after disconnect() has left Disconnected, so Released is the final
                // state and later publishes are refused.
                setConnectionState(ConnectionState.Released)
            } catch (e: Exception) {
                log.e("Error during release", e)
            }
        }

        /**
         * Returns quietly when not connected or already recorded, so a recorded topic's QoS cannot
         * be changed this way. The topic is recorded in the success listener before the coroutine
         * resumes, so callers find it in subscribedTopics on return.
         */
        override suspend fun subscribe(topic: String, qos: Int) {
            try {
                if (!isConnected()) {
                    log.w("Not connected, cannot subscribe to $topic")
                    return
                }

                if (subscribedTopics.containsKey(topic)) {
                    log.d("Already subscribed to $topic")
                    return
                }

                val awaitResult = suspendCoroutine<Result<Unit>> { cont ->
                    try {
                        client?.subscribe(topic, qos, null, object : MqttActionListener {
                            override fun onSuccess(asyncActionToken: IMqttToken?) {
                                // 记录已订阅主题，便于重连后恢复
                                subscribedTopics[topic] = qos
                                cont.resume(Result.success(Unit))
                            }

                            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                                cont.resume(Result.failure(exception ?: Exception("Subscribe failed: $topic")))
                            }
                        }) ?: cont.resume(Result.failure(Exception("Not connected")))
                    } catch (e: Exception) {
                        log.e("Subscribe exception: $topic", e)
                        cont.resume(Result.failure(e))
                    }
                }

                if (awaitResult.isFailure) {
                    log.e("Failed to subscribe to $topic: ${awaitResult.exceptionOrNull()}")
                }
            } catch (e: Exception) {
                log.e("Subscribe error: $topic", e)
            }
        }

        /**
         * When offline it only drops the local record and flow, since no UNSUBSCRIBE can be sent.
         * An unrecorded topic returns without removing its flow. After a broker reply, the record
         * and flow are removed whether or not the reply was a success.
         */
        override suspend fun unsubscribe(topic: String) {
            try {
                if (!isConnected()) {
                    log.w("Not connected, cannot unsubscribe from $topic")
                    subscribedTopics.remove(topic)
                    cleanupTopicResources(topic)
                    return
                }
                if (!subscribedTopics.containsKey(topic)) {
                    log.d("Not subscribed to $topic")
                    return
                }

                val unsubResult = suspendCoroutine<Result<Unit>> { cont ->
                    try {
                        client?.unsubscribe(topic, null, object : MqttActionListener {
                            override fun onSuccess(asyncActionToken: IMqttToken?) {
                                cont.resume(Result.success(Unit))
                            }

                            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                                cont.resume(Result.failure(exception ?: Exception("Unsubscribe failed: $topic")))
                            }
                        }) ?: cont.resume(Result.failure(Exception("Not connected")))
                    } catch (e: Exception) {
                        log.e("Unsubscribe exception: $topic", e)
                        cont.resume(Result.failure(e))
                    }
                }

                subscribedTopics.remove(topic)
                cleanupTopicResources(topic)
                if (unsubResult.isFailure) {
                    log.e("Failed to unsubscribe from $topic: ${unsubResult.exceptionOrNull()}")
                }
            } catch (e: Exception) {
                log.e("Unsubscribe error: $topic", e)
            }
        }

        /**
         * Returns the topic's flow, creating it with a placeholder MqttMessage() on first use, and
         * sends nothing to the broker. Kotlin's getOrPut for ConcurrentMap uses putIfAbsent, so
         * concurrent first callers end up with the same stored flow.
         */
        fun subscribeTopic(topic: String): StateFlow<MqttMessage> {
            return topicFlowMap.getOrPut(topic) { MutableStateFlow(MqttMessage()) }.asStateFlow()
        }

        /**
         * Works on a snapshot of the keys because unsubscribe removes entries. The final clear
         * drops any topic left behind, such as one whose unsubscribe threw or one added meanwhile.
         */
        suspend fun unsubscribeAll() {
            if (subscribedTopics.isEmpty()) return
            log.i("Unsubscribing from ${subscribedTopics.size} topics")
            subscribedTopics.keys.toList().forEach { topic ->
                unsubscribe(topic)
            }
            subscribedTopics.clear()
        }

        private fun cleanupTopicResources(topic: String) {
            // 移除主题流
            topicFlowMap.remove(topic)
        }
    }

    /**
     * Operations MqttHandler implements and MqttManager delegates to by key.
     */
    interface MqttOperationImpl {
        suspend fun connect(connectTimeoutSec: Long = 15000L)

        suspend fun disconnect()

        fun isConnected(): Boolean

        fun publish(topic: String, payload: ByteArray, qos: Int = 1, retained: Boolean = false)

        suspend fun subscribe(topic: String, qos: Int)

        suspend fun suspendPublish(
            topic: String,
            payload: ByteArray,
            qos: Int = 1,
            retained: Boolean = false
        ): Result<Boolean>

        suspend fun unsubscribe(topic: String)
    }

}
