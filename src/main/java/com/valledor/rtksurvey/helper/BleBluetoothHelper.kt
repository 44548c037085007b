/*
 * Manages one Bluetooth LE link: it scans and forwards each result to btRspCallback, and it opens
 * a GATT connection that moves from connect to MTU request to service discovery, then enables
 * notifications and reports Connected. Incoming notifications are copied and delivered on the main
 * thread. Outgoing data goes through a priority queue that a single sender coroutine, started in
 * init, drains one item at a time. The sender splits each item into chunkSize pieces and waits for
 * each write acknowledgement. The gatt handle, the write characteristic and the state are shared
 * between binder callbacks, the IO sender and callers, and each change of state is pushed to
 * btRspCallback.
 */
package com.valledor.rtksurvey.helper

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.common.manager.logManager
import com.valledor.common.utils.PriorityChannel
import com.valledor.common.utils.findCharacteristicByProperty
import com.valledor.rtksurvey.bean.BtDataTypeEnum
import com.valledor.rtksurvey.bean.BtDeviceItem
import com.valledor.rtksurvey.bean.BtSendData
import com.valledor.rtksurvey.viewmodel.BtConnectState
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 低功耗蓝牙（BLE）助手：扫描、GATT 连接，第一个可通知的特征用于接收，第一个可写的特征用于发送
 */
@SuppressLint("MissingPermission")
class BleBluetoothHelper(
    private val context: Context,
    private val scope: CoroutineScope,
) : BaseBtHelper(), LifecycleEventObserver {
    /**
     * REQUEST_MTU 512 gives a chunk size of 509 bytes when the peer grants it in full.
     */
    companion object {
        private val log by logManager("BleBluetoothHelper")

        /** 客户端特征配置描述符 */
        private val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        private const val REQUEST_MTU = 512
    }

    /**
     * BluetoothManager.getAdapter can return null on hardware without Bluetooth, so the scan paths
     * use ?. on it.
     */
    private val bluetoothAdapter by lazy {
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }

    /**
     * Null between closeGatt and the next connectInternal, and the sender stops as soon as it sees
     * null.
     */
    private var gatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Kept after closeGatt so that Disconnected, Disconnecting and ConnectionCancelled can still
     * name the device.
     */
    private var pendingBluetoothDevice: BluetoothDevice? = null
    private var pendingBtDeviceItem: BtDeviceItem? = null
    /**
     * Guards startScan and stopScan against starting twice or stopping a scan that is not running.
     */
    private var isScanning = false

    /** 每次写入的最大字节数（MTU - 3） */
    private var chunkSize = 20

    /**
     * Atomic because binder callbacks, the IO sender and callers on other threads all read and
     * write it.
     */
    private val currentStateRef = AtomicReference<BtConnectState>(BtConnectState.Idle)
    private val currentState get() = currentStateRef.get()

    /**
     * Filled from sendData and drained only by startSendingJob, so items are written one after
     * another and never interleave.
     */
    private val sendQueue = PriorityChannel<BtSendData>(100)

    /** 写操作完成信号（onCharacteristicWrite） */
    private val writeCompletionChannel = Channel<Boolean>(Channel.CONFLATED)

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Every advertisement is forwarded, and repeats of the same device are not filtered
            // here.
            btRspCallback?.onScan(BtDeviceItem(result.device, result.rssi))
        }

        override fun onScanFailed(errorCode: Int) {
            log.e("BLE 扫描失败: $errorCode")
            // Clears the flag so that a later startScan is not rejected as already running.
            isScanning = false
        }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // If requestMtu returns false, no onMtuChanged will follow, so services are discovered
            // right away with chunkSize left at 20.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                // 先协商 MTU，再发现服务
                if (!gatt.requestMtu(REQUEST_MTU)) gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Read before the state changes: a drop while still Connecting means discovery
                // never finished, so it counts as a failed attempt rather than a disconnect.
                val wasConnecting = currentState is BtConnectState.Connecting
                closeGatt()
                updateBtConnectState(
                    if (wasConnecting) BtConnectState.ConnectionFailed(gatt.device)
                    else BtConnectState.Disconnected(pendingBluetoothDevice)
                )
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            // For example, a granted MTU of 247 gives chunkSize 244, and a failed negotiation
            // keeps the old size.
            if (status == BluetoothGatt.GATT_SUCCESS) chunkSize = mtu - 3
            // Discovery runs whatever the MTU status is, so a refused MTU does not stall the
            // connection.
            gatt.discoverServices()
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val notifyCharacteristic = gatt.findCharacteristicByProperty(BluetoothGattCharacteristic.PROPERTY_NOTIFY)
            val write = gatt.findCharacteristicByProperty(
                BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
            )
            // Disconnecting here triggers STATE_DISCONNECTED while the state is still Connecting,
            // so the attempt is reported as ConnectionFailed.
            if (status != BluetoothGatt.GATT_SUCCESS || notifyCharacteristic == null || write == null) {
                log.e("未找到可用的 BLE 读写特征")
                gatt.disconnect()
                return
            }
            // Registers locally, and the CCCD write below asks the peripheral to start sending. If
            // the descriptor is missing, only the local registration happens.
            gatt.setCharacteristicNotification(notifyCharacteristic, true)
            notifyCharacteristic.getDescriptor(CCCD_UUID)?.let { descriptor ->
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                gatt.writeDescriptor(descriptor)
            }
            writeCharacteristic = write
            // Connections made by MAC or by entity have no scan item, so one is built with a null
            // rssi.
            updateBtConnectState(BtConnectState.Connected(gatt.device), pendingBtDeviceItem ?: BtDeviceItem(gatt.device, null))
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // The value is copied because the characteristic buffer may be overwritten by the next
            // notification before the main-thread coroutine runs.
            val data = characteristic.value ?: return
            // 回调在 Binder 线程，数据交给主线程处理
            val copy = data.copyOf()
            scope.launch(Dispatchers.Main) { btRspCallback?.onReceive(copy) }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // Delivers success or failure to the withTimeoutOrNull wait in sendDataInternal.
            writeCompletionChannel.trySend(status == BluetoothGatt.GATT_SUCCESS)
        }
    }

    init {
        // The sender coroutine lives as long as scope does, and it idles on the queue while
        // nothing is connected.
        startSendingJob()
    }

    private fun connectInternal(device: BluetoothDevice, btDeviceItem: BtDeviceItem?, btDeviceEntity: BtDeviceEntity?) {
        // Scanning is stopped first so it does not compete with the connection attempt.
        stopScan()
        // 旧连接直接关闭，关闭后不再回调
        gatt?.disconnect()
        closeGatt()
        pendingBluetoothDevice = device
        pendingBtDeviceItem = btDeviceItem
        updateBtConnectState(BtConnectState.Connecting(device, btDeviceEntity))
        // autoConnect false makes a direct attempt, and TRANSPORT_LE forces the LE transport on
        // dual-mode devices.
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
    }

    /**
     * Does not change the state, so each caller reports its own state afterwards.
     */
    private fun closeGatt() {
        gatt?.close()
        gatt = null
        writeCharacteristic = null
    }

    /**
     * The state is stored before the callback, so a listener that reads back sees the new value.
     * The callback runs on the caller's thread, which may be a binder thread.
     */
    private fun updateBtConnectState(newState: BtConnectState, btDeviceItem: BtDeviceItem? = null) {
        currentStateRef.set(newState)
        btRspCallback?.onConnectChange(newState, btDeviceItem)
    }

    override fun startScan() {
        if (isScanning) return
        val scanner = bluetoothAdapter?.bluetoothLeScanner ?: return
        // Resets to Idle only when no connection exists, so scanning while connected keeps the
        // Connected state.
        if (gatt == null) updateBtConnectState(BtConnectState.Idle)
        isScanning = true
        scanner.startScan(scanCallback)
    }

    override fun stopScan() {
        if (!isScanning) return
        isScanning = false
        bluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
    }

    override fun connect(btDeviceItem: BtDeviceItem) {
        connectInternal(btDeviceItem.bluetoothDevice, btDeviceItem, null)
    }

    override fun connectByMac(macAddress: String) {
        try {
            connectInternal(bluetoothAdapter.getRemoteDevice(macAddress), null, null)
        } catch (e: IllegalArgumentException) {
            log.e("无效的 MAC 地址：${e.message}")
            updateBtConnectState(BtConnectState.ConnectionFailed())
        }
    }

    override fun connectByBtDeviceEntity(btDeviceEntity: BtDeviceEntity) {
        try {
            connectInternal(bluetoothAdapter.getRemoteDevice(btDeviceEntity.macAddress), null, btDeviceEntity)
        } catch (e: IllegalArgumentException) {
            log.e("无效的 MAC 地址：${e.message}")
            updateBtConnectState(BtConnectState.ConnectionFailed())
        }
    }

    override fun disconnect() {
        val currentGatt = gatt
        // With an active link, Disconnecting is reported and the GATT callback finishes the job.
        // Otherwise the handle is closed at once, unless a disconnect is already in progress, in
        // which case the call does nothing.
        if (currentGatt != null && (currentState is BtConnectState.Connecting || currentState is BtConnectState.Connected)) {
            // onConnectionStateChange 收到 STATE_DISCONNECTED 后报告 Disconnected
            updateBtConnectState(BtConnectState.Disconnecting(pendingBluetoothDevice))
            currentGatt.disconnect()
        } else if (currentState !is BtConnectState.Disconnecting) {
            closeGatt()
            updateBtConnectState(BtConnectState.Disconnected(pendingBluetoothDevice))
        }
    }

    override fun cancelConnect(setCancelledState: Boolean) {
        // Closes without calling disconnect, so no further GATT callbacks arrive for this attempt.
        closeGatt()
        updateBtConnectState(
            if (setCancelledState) BtConnectState.ConnectionCancelled(pendingBluetoothDevice) else BtConnectState.Idle
        )
    }

    override fun sendData(data: ByteArray, dataType: BtDataTypeEnum, priority: Int, shouldRetry: Boolean, maxRetries: Int) {
        // Data is accepted only in Connected, and anything else is logged and dropped before
        // disconnect() settles the state.
        if (currentState !is BtConnectState.Connected) {
            log.e("蓝牙发送数据失败，设备未连接")
            disconnect()
            return
        }
        val btSendData = BtSendData(data, dataType, priority, shouldRetry, maxRetries)
        // Enqueued from a separate coroutine so the caller never waits on a full queue.
        scope.launch(Dispatchers.Default) { sendQueue.send(btSendData) }
    }

    override fun clearSendQueue() {
        scope.launch { sendQueue.clear() }
    }

    override fun destroy() {
        stopScan()
        closeGatt()
    }

    /** 按 chunkSize 分块写入，每块等待写入完成，失败时按 maxRetries 重试 */
    private suspend fun sendDataInternal(data: BtSendData) {
        // For example, with chunkSize 509 a 1200-byte payload becomes chunks of 509, 509 and 182
        // bytes.
        for (chunk in data.data.toList().chunked(chunkSize)) {
            var retryCount = 0
            while (true) {
                val characteristic = writeCharacteristic
                val currentGatt = gatt
                // Re-checked on every attempt because the link can close between chunks, and the
                // remaining chunks are then dropped.
                if (currentState !is BtConnectState.Connected || characteristic == null || currentGatt == null) return
                // A write counts only if writeCharacteristic accepts it and onCharacteristicWrite
                // reports success within 2000 ms. && skips the wait when the write is rejected.
                val written = withContext(Dispatchers.Main) {
                    characteristic.value = chunk.toByteArray()
                    currentGatt.writeCharacteristic(characteristic)
                } && withTimeoutOrNull(2000) { writeCompletionChannel.receive() } == true
                if (written) break
                // With maxRetries 2, failures raise retryCount to 1, then 2, then 3, so there are
                // three attempts in all before the item is abandoned.
                if (!data.shouldRetry || ++retryCount > data.maxRetries) {
                    log.e("BLE 数据发送失败，丢弃剩余数据块")
                    return
                }
                delay(20)
            }
        }
    }

    private fun startSendingJob() {
        // Runs on IO, and each item is fully sent or abandoned before the next one is taken from
        // the queue.
        scope.launch(Dispatchers.IO) {
            while (isActive) {
                sendDataInternal(sendQueue.receive())
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_STOP stops an active scan, while ON_DESTROY only clears the flag without calling the
        // scanner.
        when (event) {
            Lifecycle.Event.ON_STOP -> stopScan()
            Lifecycle.Event.ON_DESTROY -> isScanning = false
            else -> {}
        }
    }
}
