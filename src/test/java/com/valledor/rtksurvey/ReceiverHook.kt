package com.valledor.rtksurvey

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.valledor.standin.receiver.RtkReceiverGatt
import com.valledor.standin.receiver.RtkReceiverStandIn
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner
import org.robolectric.shadows.ShadowBluetoothSocket
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Puts receiver stand-ins ([RtkReceiverStandIn]) within the phone's Bluetooth reach. The two shadows below
 * are on for every test (src/test/resources/robolectric.properties); they change nothing until a receiver
 * is paired. Use from any test, after `AppLauncher.startApp(...)` or before it:
 * ```
 * val rx = ReceiverHook.pair()                  // bonded "ICEM10-0001" at 00:11:22:33:44:55 (also AppLauncher.receiver)
 * rx.setPosition(30.5, 114.3, 25.0, fixQuality = 4, satellites = 20, diffAge = 1.0)
 * // the app connects through its own screens (Device tab -> add -> tap the listed name) or
 * // BluetoothConnectionViewModel.btHandler?.connectByBtDeviceEntity(...); a scan finds every paired receiver.
 * ReceiverHook.waitFor { allowAskedPermissions(screen); condition }  // real time passes, the main looper idles
 * rx.commands / rx.settings                     // what the app sent / what it set
 * ```
 */
object ReceiverHook {
    val receivers = ConcurrentHashMap<String, RtkReceiverStandIn>()

    /** Switches Bluetooth on and pairs a receiver [name] (a name the app accepts) at [address]. */
    fun pair(name: String = "ICEM10-0001", address: String = "00:11:22:33:44:55"): RtkReceiverStandIn {
        val rx = receivers.getOrPut(address) { RtkReceiverStandIn(name, address) }
        val adapter = adapter()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(adapter.bondedDevices + adapter.getRemoteDevice(address))
        // it also advertises over BLE: a BLE scan lists it
        Shadow.extract<ShadowBluetoothLeScanner>(adapter.bluetoothLeScanner).addScanResult(ScanResult(adapter.getRemoteDevice(address), null, -50, 0L))
        return rx
    }

    /** Idles the main looper while real time passes, until [done] or [seconds] run out. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean): Boolean {
        repeat(seconds * 10) {
            if (done()) return true
            Thread.sleep(100)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
        return done()
    }

    /** The user allows what the system's permission screen asks for [activity] (XXPermissions asks through it). */
    fun allowAskedPermissions(activity: Activity) {
        val ask = shadowOf(activity).peekNextStartedActivity()?.takeIf { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" } ?: return
        shadowOf(activity).nextStartedActivity
        val names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES") ?: return
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names)
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size)))
    }

    private fun adapter(): BluetoothAdapter =
        RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter
}

/** A device whose address has a stand-in: its RFCOMM socket carries the stand-in's streams. */
@Implements(BluetoothDevice::class)
class ReceiverDeviceShadow : ShadowBluetoothDevice() {
    @RealObject private lateinit var device: BluetoothDevice

    /** Each call gives a new socket, as a real device does (Robolectric's is one socket for all). */
    @Implementation
    override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket {
        val rx = ReceiverHook.receivers[device.address] ?: return super.createRfcommSocketToServiceRecord(uuid)
        val socket = Shadow.newInstanceOf(BluetoothSocket::class.java)
        val s = Shadow.extract<ShadowBluetoothSocket>(socket)
        rx.attach(s.inputStreamFeeder, s.outputStreamSink)
        return socket
    }

    /** BLE: the stand-in behind a GATT service; the link comes up as the device answers. */
    @Implementation
    override fun connectGatt(context: Context, autoConnect: Boolean, callback: BluetoothGattCallback, transport: Int): BluetoothGatt {
        val gatt = super.connectGatt(context, autoConnect, callback, transport)
        ReceiverHook.receivers[device.address]?.let { rx ->
            val link = RtkReceiverGatt(rx)
            val shadow = Shadow.extract<ReceiverGattShadow>(gatt)
            shadow.link = link
            shadow.addDiscoverableService(link.service)
            shadow.allowCharacteristicNotification(link.notify)
            link.attach { callback.onCharacteristicChanged(gatt, it) }
            Handler(Looper.getMainLooper()).post { gatt.connect() }
        }
        return gatt
    }

    @Implementation
    override fun getName(): String? = super.getName() ?: ReceiverHook.receivers[device.address]?.name
}

/** Discovery finds every paired stand-in, as the system reports devices in reach. */
@Implements(BluetoothAdapter::class)
class ReceiverAdapterShadow : ShadowBluetoothAdapter() {
    @RealObject private lateinit var adapter: BluetoothAdapter

    @Implementation
    override fun startDiscovery(): Boolean {
        if (!super.startDiscovery()) return false
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED))
        ReceiverHook.receivers.keys.forEach { address ->
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(address))
                .putExtra(BluetoothDevice.EXTRA_RSSI, (-50).toShort()))
        }
        return true
    }

    @Implementation
    override fun cancelDiscovery(): Boolean =
        super.cancelDiscovery().also { RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) }
}

/**
 * An RFCOMM socket as a real one behaves: connecting takes its time, and the stream ends when the app closes it,
 * as a blocked read fails at once on close (a closed pipe's reader waits for the writer instead).
 */
@Implements(BluetoothSocket::class)
class ReceiverSocketShadow : ShadowBluetoothSocket() {
    private val input by lazy {
        object : FilterInputStream(super@ReceiverSocketShadow.getInputStream()) {
            @Volatile private var closed = false
            override fun read(b: ByteArray, off: Int, len: Int): Int =
                super.read(b, off, len).also { if (closed) throw IOException("socket closed") }
            override fun close() {
                closed = true
                runCatching { inputStreamFeeder.close() }
                super.close()
            }
        }
    }

    @Implementation
    override fun connect() {
        Thread.sleep(300)
        super.connect()
    }

    @Implementation
    override fun getInputStream(): InputStream = input

    @Implementation
    override fun close() {
        runCatching { input.close() }
        super.close()
    }
}

/** A GATT client whose writes reach the stand-in behind it ([link]). */
@Implements(BluetoothGatt::class)
class ReceiverGattShadow : ShadowBluetoothGatt() {
    var link: RtkReceiverGatt? = null

    @Implementation
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean =
        super.writeCharacteristic(characteristic).also { if (it) link?.written(characteristic.value) }
}
