/*
 * Manages one classic Bluetooth RFCOMM link: device discovery through broadcast receivers,
 * connecting, a background reader and a queued, chunked writer. Connect requests pass through
 * connectInternal, which ends any previous link and runs connectWithFallback on connectionScope;
 * the method that succeeds is stored per MAC address in MMKV as JSON, so the next attempt tries it
 * first. Once connected, readBtData starts an IO reader that pushes byte arrays into dataChannel
 * and a main-thread consumer that hands them to btRspCallback. Outgoing data goes into sendQueue,
 * and startSendingJob drains it one item at a time. Every state change goes through
 * updateBtConnectState, which stores the state atomically and then notifies the callback.
 */
package com.valledor.rtksurvey.helper

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.reflect.TypeToken
import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.common.manager.logManager
import com.valledor.common.utils.PriorityChannel
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.BtDataTypeEnum
import com.valledor.rtksurvey.bean.BtDeviceItem
import com.valledor.rtksurvey.bean.BtSendData
import com.valledor.rtksurvey.viewmodel.BtConnectState
import com.tencent.mmkv.MMKV
import java.io.IOException
import java.io.StringReader
import java.lang.reflect.Type
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.google.gson.Gson

/**
 * Lint permission warnings are suppressed for the whole class, so nothing here checks Bluetooth
 * permissions before discovery or connection calls. The receivers are registered only when this
 * object is added as a lifecycle observer and sees ON_CREATE.
 */
@SuppressLint("MissingPermission")
class ClassicBluetoothHelper(
    private val context: Context,
    private val scope: CoroutineScope,
) : BaseBtHelper(), LifecycleEventObserver {
    companion object {
        /**
         * Storage key for the JSON form of successfulConnections, keyed by MAC address.
         */
        private const val KEY_SPP_SUCCESSFUL_CONNECTIONS = "spp_successful_connections"

        internal val log by logManager("ClassicBluetoothHelper")
    }

    /**
     * Read once during init and rewritten after every successful connection.
     */
    private val kv: MMKV = App.instance.getMMKV()

    /** 标准蓝牙串口服务 UUID */
    internal val sppUuid: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /**
     * The system service is fetched lazily, on first use by a scan or connect call.
     */
    private val bluetoothManager by lazy {
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    /**
     * startScan and stopScan return early when this adapter is null.
     */
    private val bluetoothAdapter by lazy { bluetoothManager.adapter }

    /**
     * Set only by a connection job that is still active after connecting. Cleared by
     * closeConnectedSocket. The reader compares its own socket against this reference to decide
     * whether it may report Disconnected.
     */
    internal var connectedSocket: BluetoothSocket? = null

    /** 连接方式枚举 */
    enum class ConnectionMethod {
        /**
         * Entry order is the default try order when no method is saved for a device.
         */
        DEVICE_UUID, SPP_UUID, REFLECTION
    }

    /** 连接信息数据类 */
    data class ConnectionInfo(
        val method: ConnectionMethod,
        val uuid: String? = null,
    )

    /**
     * Built during construction but registered only on ON_CREATE.
     */
    private val scanReceiver = initScanReceiver()

    /** 配对广播接收器 */
    private val pairingReceiver = initPairingReceiver()

    /**
     * Set only by the discovery broadcasts, not by startScan. It therefore stays false until
     * ACTION_DISCOVERY_STARTED arrives, and stopScan does nothing before then.
     */
    private var isScanning = false

    /**
     * The last device handed to connectInternal. Disconnecting, Disconnected and
     * ConnectionCancelled states report it even after the socket is gone.
     */
    private var pendingBluetoothDevice: BluetoothDevice? = null
    /**
     * An atomic holder, because the state is written from IO coroutines, broadcast receivers and
     * callers' threads.
     */
    private val currentStateRef = AtomicReference<BtConnectState>(BtConnectState.Idle)
    private val currentState get() = currentStateRef.get()

    // 使用 SupervisorJob 可防止子协程失败导致整个 Scope 取消
    private val connectionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The job running the current connection attempt. Only disconnect, cancelConnect and destroy
     * cancel it.
     */
    private var connectionJob: Job? = null
    private var readBtDataJob: Job? = null
    /**
     * The reader and the consumer run in dataProgressScope, not inside connectionJob, so
     * cancelling the connection job alone does not stop them. dataChannel has unlimited capacity,
     * so the reader's send never suspends.
     */
    private var processBtDataJob: Job? = null
    /** Channel 管理接收队列 */
    private val dataChannel = Channel<ByteArray>(Int.MAX_VALUE)

    // 使用 SupervisorJob 可防止子协程失败导致整个 Scope 取消
    private val dataProgressScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** 写操作完成通道（只保留最新的完成信号） */
    private val writeCompletionChannel = Channel<Unit>(-1)

    /**
     * sendData launches each send in a coroutine, so a full queue (100 items) suspends that
     * coroutine, not the caller.
     */
    private val sendQueue = PriorityChannel<BtSendData>(100)
    /**
     * Held for a whole item, so chunks of two items never interleave on the output stream.
     */
    private val sendMutex = Mutex()
    /**
     * The child job writing the current item. clearSendQueue cancels it to abort a half-sent item.
     */
    private var currentSendingJob: Job? = null

    private val gson = Gson()

    /** 已成功连接的设备记录，用于快速重连 */
    internal val successfulConnections = mutableMapOf<String, ConnectionInfo>()

    /**
     * The saved methods are loaded before any connect call can read them. The sending loop starts
     * at once in the outer scope and lasts as long as that scope.
     */
    init {
        initSuccessfulConnection()
        startSendingJob()
    }

    /** 取消当前发送操作，供内部调用 */
    private fun cancelCurrentSending() {
        // Cancels only the running item; the loop in startSendingJob continues and takes the next
        // one.
        currentSendingJob?.cancel()
    }

    /** 清理读操作任务和数据通道（内部使用） */
    private fun cancelReadOperations() {
        // The jobs are cancelled synchronously, but draining the channel runs in a separate
        // coroutine.
        readBtDataJob?.cancel()
        processBtDataJob?.cancel()
        dataProgressScope.launch {
            clearDataChannel()
        }
    }

    /** 清空数据通道（内部使用） */
    private fun clearDataChannel() {
        // tryReceive never suspends, so the loop stops at the first failure, whether the channel
        // is empty or closed.
        while (dataChannel.tryReceive().isSuccess) {
            // 丢弃所有缓存数据
        }
    }

    /** 关闭连接的蓝牙连接（内部使用） */
    internal fun closeConnectedSocket() {
        // The finally block clears the reference even if close throws, so later calls treat the
        // link as gone.
        try {
            connectedSocket?.close()
        } catch (e: IOException) {
            log.e("关闭蓝牙连接时出错: ${e.message}")
        } finally {
            connectedSocket = null
        }
    }

    /** 执行连接操作，统一连接逻辑 */
    private fun connectInternal(
        device: BluetoothDevice,
        btDeviceItem: BtDeviceItem?,
        btDeviceEntity: BtDeviceEntity?,
    ) {
        // The device is recorded before disconnect(), so the Disconnecting and Disconnected states
        // of the old link already carry this new device.
        pendingBluetoothDevice = device
        stopScan()
        disconnect()
        updateBtConnectState(BtConnectState.Connecting(device, btDeviceEntity))
        connectionJob = connectionScope.launch {
            try {
                // connectWithFallback runs under NonCancellable, so cancelling this job does not
                // cut short the attempt. The isActive check below then closes the socket from a
                // cancelled attempt instead of using it.
                val socket = connectWithFallback(device)
                if (!isActive) {
                    try {
                        socket.close()
                    } catch (closeError: IOException) {
                        log.e("关闭蓝牙连接时出错: ${closeError.message}")
                    }
                    return@launch
                }
                connectedSocket = socket
                // Without a scanned item, a BtDeviceItem with a null signal value is built from
                // the device.
                updateBtConnectState(BtConnectState.Connected(device), btDeviceItem ?: BtDeviceItem(device, null))
                // readBtData only launches coroutines in another scope, so this connection job
                // finishes right after this call.
                readBtData(socket)
            } catch (e: CancellationException) {
                log.d("连接操作被取消")
                // Reached when the job is cancelled outside the NonCancellable block.
                closeConnectedSocket()
            } catch (e: Exception) {
                log.e("蓝牙连接失败: ${e.message}")
                // A cancelled job does not report ConnectionFailed, because disconnect or a newer
                // connect already set the state.
                if (isActive) {
                    closeConnectedSocket()
                    updateBtConnectState(BtConnectState.ConnectionFailed())
                }
            } finally {
                // A disconnect() that cancelled the attempt ends here with Disconnected; a newer
                // connect has already replaced Disconnecting with its own state.
                if (!isActive && currentState is BtConnectState.Disconnecting) {
                    updateBtConnectState(BtConnectState.Disconnected(pendingBluetoothDevice))
                }
            }
        }
    }

    /** 尝试用多种方式连接蓝牙设备（内部使用） */
    @SuppressLint("MissingPermission")
    private suspend fun connectWithFallback(device: BluetoothDevice): BluetoothSocket {
        // NonCancellable keeps the whole fallback loop running to the end. Each blocking connect()
        // call finishes with success or an IOException.
        return withContext(Dispatchers.IO + NonCancellable) {
            val saved = successfulConnections[device.address]
            // 优先尝试上次成功的连接方式
            val methods = if (saved != null) {
                // Example: with SPP_UUID saved, the order is SPP_UUID, DEVICE_UUID, REFLECTION.
                listOf(saved.method) + ConnectionMethod.entries.filter { it != saved.method }
            } else {
                ConnectionMethod.entries
            }
            var lastError: Exception? = null
            for (method in methods) {
                val uuid: UUID? = when (method) {
                    // When the device has no cached service UUIDs, this method is skipped without
                    // recording an error.
                    ConnectionMethod.DEVICE_UUID -> device.uuids?.firstOrNull()?.uuid ?: continue
                    ConnectionMethod.SPP_UUID -> sppUuid
                    ConnectionMethod.REFLECTION -> null
                }
                val socket = try {
                    if (uuid == null) {
                        // 通过反射创建 RFCOMM 连接
                        device.javaClass.getMethod("createRfcommSocket", Int::class.javaPrimitiveType)
                            .invoke(device, 1) as BluetoothSocket
                    } else {
                        device.createRfcommSocketToServiceRecord(uuid)
                    }
                } catch (e: Exception) {
                    log.e("创建 $method 连接失败: ${e.message}")
                    lastError = e
                    continue
                }
                try {
                    socket.connect()
                } catch (e: IOException) {
                    log.e("$method 连接失败: ${e.message}")
                    lastError = e
                    try {
                        socket.close()
                    } catch (closeError: IOException) {
                        log.e("关闭蓝牙连接时出错: ${closeError.message}")
                    }
                    continue
                }
                // The entry is overwritten on each success. The stored uuid is null for
                // REFLECTION.
                successfulConnections[device.address] = ConnectionInfo(method, uuid?.toString())
                saveSuccessfulConnections()
                return@withContext socket
            }
            // The cause is the error from the last method that failed to create or connect, or
            // null if every method was skipped.
            throw IOException("所有连接方式均失败", lastError)
        }
    }

    /** 断开已连接的蓝牙连接（内部使用） */
    private fun disconnectConnectedSocket() {
        // Only the streams are closed; the socket reference stays set, so the reader's identity
        // check still matches it. The reader's blocked read then fails, which ends its loop and
        // runs its finally block.
        try {
            connectedSocket?.let { bluetoothSocket ->
                bluetoothSocket.inputStream?.close()
                bluetoothSocket.outputStream?.close()
            }
        } catch (e: IOException) {
            log.e("断开蓝牙连接时出错: ${e.message}")
        }
    }

    /** 初始化配对广播接收器（内部使用） */
    private fun initPairingReceiver(): BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only logs the request; pairing itself is left to the system.
            if (intent.action == BluetoothDevice.ACTION_PAIRING_REQUEST) {
                log.d("收到配对请求")
            }
        }
    }

    /** 初始化扫描广播接收器（内部使用） */
    private fun initScanReceiver(): BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    val device = intent.getParcelableExtra<BluetoothDevice>(
                        BluetoothDevice.EXTRA_DEVICE
                    )
                    // Short.MIN_VALUE marks a missing signal strength.
                    val rssi = intent.getShortExtra(
                        BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE
                    )
                    if (device != null) {
                        btRspCallback?.onScan(BtDeviceItem((device), rssi.toInt()))
                    }
                }

                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    log.d("开始扫描")
                    isScanning = true
                }

                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    log.d("扫描结束")
                    isScanning = false
                }
            }
        }
    }

    /**
     * 检查蓝牙是否已连接，如未连接则返回 true
     *
     * @return 如果设备未处于已连接状态返回 true，否则返回 false
     */
    private fun isDisconnected(): Boolean = currentState !is BtConnectState.Connected

    /** 从 KV 中加载保存的成功连接记录（内部使用） */
    private fun loadSuccessfulConnections() {
        // decodeString gives null when nothing is stored yet, and the map is then left as it is.
        val json = kv.decodeString(KEY_SPP_SUCCESSFUL_CONNECTIONS)
        json?.let {
            // The TypeToken keeps the generic map type, so values come back as ConnectionInfo with
            // the enum restored by name.
            val type: Type = object : TypeToken<MutableMap<String, ConnectionInfo>>() {}.type
            @Suppress("UNCHECKED_CAST")
            val map = gson.fromJson(
                StringReader(it), TypeToken.get(type)
            ) as Map<String, ConnectionInfo>
            // Clearing before putAll makes the stored map replace the in-memory entries entirely.
            successfulConnections.clear()
            successfulConnections.putAll(map)
        }
    }

    /**
     * 使用挂起函数从输入流读取数据（内部使用）
     *
     * 在 [Dispatchers.IO] 线程上循环读取输入流，将读取到的字节数组通过 [dataChannel] 发送。
     * 在 [Dispatchers.Main] 上处理接收到的数据，调用蓝牙回调。
     */
    internal fun readBtData(bluetoothSocket: BluetoothSocket?, bufferSize: Int = 4096) {
        bluetoothSocket?.let { socket ->
            val inputStream = socket.inputStream
            // The buffer is reused for every read; copyOf gives each channel item its own array of
            // exactly the bytes read.
            val buffer = ByteArray(bufferSize)
            // 在 Dispatchers.IO 线程上读取输入流，将数据通过 channel 传递
            readBtDataJob = dataProgressScope.launch(Dispatchers.IO) {
                try {
                    // The state is checked only between reads; a read blocked on an idle link
                    // returns only on new data or a stream error.
                    while (currentState is BtConnectState.Connected && isActive) {
                        val length = inputStream.read(buffer)
                        if (length > 0) {
                            val data = buffer.copyOf(length)
                            dataChannel.send(data)
                        }
                    }
                } catch (e: IOException) {
                    log.e("输入流读取失败: ${e.message}")
                } catch (e: CancellationException) {
                    // 读取操作被取消是正常行为，无需额外处理
                    log.d("读取操作被取消")
                } finally {
                    // 输入流读取结束后清空数据通道并更新为断开状态
                    log.d("输入流读取结束")
                    clearDataChannel()
                    // Example: if a new connect has set Connecting, or has already stored a
                    // different socket, this older reader stays silent, so the new link's state is
                    // not overwritten.
                    if (currentState !is BtConnectState.Connecting &&
                        connectedSocket.let { it == null || it === socket }
                    ) {
                        updateBtConnectState(BtConnectState.Disconnected(pendingBluetoothDevice))
                    }
                }
            }
            // 在 Dispatchers.Main 上处理接收到的数据
            processBtDataJob = dataProgressScope.launch(Dispatchers.Main) {
                // Runs until cancelled; onReceive is called on the main thread in arrival order.
                try {
                    for (data in dataChannel) {
                        btRspCallback?.onReceive(data)
                    }
                } catch (e: CancellationException) {
                    // 处理操作被取消是正常行为，无需额外处理
                    log.d("处理操作被取消")
                }
            }
        }
    }

    /**
     * Unlike disconnect, this sets the final state directly. A reader that was running can still
     * follow with Disconnected from its finally block, because the socket reference still matches.
     */
    override fun cancelConnect(setCancelledState: Boolean) {
        connectionJob?.cancel()
        connectionJob = null
        // 取消读取操作
        cancelReadOperations()
        disconnectConnectedSocket()
        if (setCancelledState) {
            updateBtConnectState(BtConnectState.ConnectionCancelled(pendingBluetoothDevice))
        } else {
            updateBtConnectState(BtConnectState.Idle)
        }
    }

    override fun clearSendQueue() {
        // Runs in the outer scope, so the clearing happens asynchronously after the call returns.
        scope.launch {
            cancelCurrentSending()
            sendQueue.clear()
            log.d("sendQueue 已清空")
        }
    }

    override fun connect(btDeviceItem: BtDeviceItem) {
        connectInternal(btDeviceItem.bluetoothDevice, btDeviceItem, null)
    }

    override fun connectByBtDeviceEntity(btDeviceEntity: BtDeviceEntity) {
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed MAC address, which
            // is reported as ConnectionFailed without an attempt.
            val device = bluetoothAdapter.getRemoteDevice(btDeviceEntity.macAddress)
            connectInternal(device, null, btDeviceEntity)
        } catch (e: IllegalArgumentException) {
            log.e("无效的 MAC 地址：${e.message}")
            updateBtConnectState(BtConnectState.ConnectionFailed())
        }
    }

    override fun connectByMac(macAddress: String) {
        try {
            val device = bluetoothAdapter.getRemoteDevice(macAddress)
            connectInternal(device, null, null)
        } catch (e: IllegalArgumentException) {
            log.e("无效的 MAC 地址：${e.message}")
            updateBtConnectState(BtConnectState.ConnectionFailed())
        }
    }

    /**
     * Unlike disconnect, this also closes and clears the socket and unregisters both receivers. It
     * sets no new state.
     */
    override fun destroy() {
        connectionJob?.cancel()
        // 取消读取操作
        cancelReadOperations()
        disconnectConnectedSocket()
        closeConnectedSocket()
        unregisterScanReceiver()
        unregisterPairingReceiver()
    }

    override fun disconnect() {
        // Only Connecting or Connected go through Disconnecting; the reader's (or the cancelled
        // connection job's) finally block then reports Disconnected. A call made while already
        // Disconnecting does nothing.
        when (currentState) {
            is BtConnectState.Connecting, is BtConnectState.Connected -> {
                // The state is set before cancelling, so the finally blocks of the connection job
                // and the reader see Disconnecting.
                updateBtConnectState(BtConnectState.Disconnecting(pendingBluetoothDevice))
                connectionJob?.cancel()
                // 取消读取操作
                cancelReadOperations()
                disconnectConnectedSocket()
            }

            is BtConnectState.Disconnecting -> { }

            else -> {
                // Covers Idle, Disconnected, ConnectionFailed and ConnectionCancelled: there is no
                // live link to end, so Disconnected is reported at once.
                closeConnectedSocket()
                updateBtConnectState(BtConnectState.Disconnected(pendingBluetoothDevice))
            }
        }
    }

    /**
     * Reloads the saved methods, replacing whatever is in memory.
     */
    fun initSuccessfulConnection() {
        loadSuccessfulConnections()
    }

    @SuppressLint("MissingPermission")
    override fun onStateChanged(
        source: LifecycleOwner, event: Lifecycle.Event
    ) {
        // Receivers are registered on ON_CREATE and unregistered on ON_DESTROY; ON_STOP only ends
        // discovery.
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                val intentFilter = IntentFilter().apply {
                    addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
                    addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                    addAction(BluetoothDevice.ACTION_FOUND)
                }
                context.registerReceiver(scanReceiver, intentFilter)
                context.registerReceiver(pairingReceiver, IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST))
            }

            Lifecycle.Event.ON_STOP -> {
                stopScan()
            }

            Lifecycle.Event.ON_DESTROY -> {
                // Reset by hand, because DISCOVERY_FINISHED cannot arrive once the receiver is
                // unregistered.
                isScanning = false
                unregisterScanReceiver()
                unregisterPairingReceiver()
            }

            else -> {}
        }
    }

    /** 保存成功连接信息到 KV（内部使用） */
    internal fun saveSuccessfulConnections() {
        // The whole map is serialized and overwrites the stored value each time.
        val json = gson.toJson(successfulConnections)
        kv.encode(KEY_SPP_SUCCESSFUL_CONNECTIONS, json)
    }

    /**
     * When not connected, the data is dropped, and disconnect() is called. From Idle or
     * ConnectionFailed that reports Disconnected, which the callback also receives.
     */
    override fun sendData(
        data: ByteArray,
        dataType: BtDataTypeEnum,
        priority: Int,
        shouldRetry: Boolean,
        maxRetries: Int
    ) {
        // 发送前检查连接状态
        if (isDisconnected()) {
            log.e("蓝牙发送数据失败，设备未连接")
            disconnect()
            return
        }
        val btSendData = BtSendData(data, dataType, priority, shouldRetry, maxRetries)
        // The send goes to a coroutine, so a full queue does not block the caller.
        scope.launch(Dispatchers.Default) {
            sendQueue.send(btSendData)
        }
    }

    /** 执行发送数据的工作（内部使用） */
    internal suspend fun sendDataInternal(data: BtSendData) {
        sendMutex.withLock {
            // Example: 1200 bytes become chunks of 509, 509 and 182. The bytes are boxed into a
            // list to chunk them, then turned back into arrays.
            val chunks = data.data.toList().chunked(509)
            chunks.forEachIndexed { i, chunk ->
                val chunkData = chunk.toByteArray()
                var retryCount = 0
                while (true) {
                    // 每次尝试前检查连接状态
                    if (isDisconnected()) {
                        log.e("蓝牙发送数据失败，设备未连接")
                        return
                    }
                    if (retryCount > 0) {
                        log.d("正在进行第 $retryCount 次重试，数据块 ${i + 1}/${chunks.size}")
                    }
                    try {
                        connectedSocket?.outputStream?.write(chunkData)
                        connectedSocket?.outputStream?.flush()
                        // 通知写操作完成
                        writeCompletionChannel.send(Unit)
                        break // 发送成功，跳出重试循环
                    } catch (e: Exception) {
                        log.e("蓝牙数据发送失败: ${e.message}, 失败数据: ${chunkData.decodeToString()}")
                        // 根据 shouldRetry 和 maxRetries 决定是否重试
                        if (!data.shouldRetry) {
                            log.e("不进行重试，丢弃剩余数据块")
                            return
                        }
                        retryCount++
                        if (retryCount > data.maxRetries) {
                            log.e("蓝牙数据发送失败，已重试 ${data.maxRetries} 次，丢弃剩余数据块")
                            return
                        }
                        log.d("准备进行第 $retryCount 次重试，数据块 ${i + 1}/${chunks.size}")
                        delay(20)
                    }
                }
            }
        }
    }

    /** 启动发送任务协程（内部使用） */
    private fun startSendingJob() {
        // Items are handled strictly one at a time: the loop waits on join before taking the next
        // item from the queue.
        scope.launch(Dispatchers.IO) {
            while (isActive) {
                val data = sendQueue.receive() // 等待数据放入队列
                // A child of the loop coroutine; cancelling it through clearSendQueue does not end
                // the loop.
                currentSendingJob = launch {
                    sendDataInternal(data)
                }
                currentSendingJob?.join()
            }
        }
    }

    override fun startScan() {
        // The isScanning guard relies on the broadcasts, so a second call before DISCOVERY_STARTED
        // arrives starts discovery again.
        if (isScanning) return
        val adapter = bluetoothAdapter ?: return
        // Starting a scan resets the connection state to Idle and notifies the callback, unless a
        // device is connected: the link stays up while the scan runs.
        if (currentState !is BtConnectState.Connected) updateBtConnectState(BtConnectState.Idle)
        adapter.startDiscovery()
    }

    override fun stopScan() {
        if (!isScanning) return
        val adapter = bluetoothAdapter ?: return
        if (adapter.isDiscovering) {
            adapter.cancelDiscovery()
            // 仅在空闲状态下通知当前状态
            if (currentState == BtConnectState.Idle) {
                btRspCallback?.onConnectChange(currentState, null)
            }
        }
    }

    private fun unregisterPairingReceiver() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
        // This happens when destroy and ON_DESTROY both run, or when ON_CREATE never ran.
        try {
            context.unregisterReceiver(pairingReceiver)
        } catch (e: IllegalArgumentException) {
            log.e("广播未注册: ${e.message}")
        }
    }

    private fun unregisterScanReceiver() {
        try {
            context.unregisterReceiver(scanReceiver)
        } catch (e: IllegalArgumentException) {
            log.e("广播未注册: ${e.message}")
        }
    }

    /**
     * The callback runs on the caller's thread, which may be an IO coroutine, the main thread or a
     * receiver. The stored state is always set before listeners hear of it.
     */
    internal fun updateBtConnectState(
        newState: BtConnectState,
        btDeviceItem: BtDeviceItem? = null,
    ) {
        currentStateRef.set(newState)
        btRspCallback?.onConnectChange(newState, btDeviceItem)
    }
}
