// Stand-in for the RTK receiver's BLE side: one GATT service whose notify characteristic carries the receiver's output and whose write characteristic takes the app's commands.
package com.valledor.standin.receiver

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.UUID

/**
 * [receiver] behind a GATT service. [attach] joins it: what the receiver sends leaves in notifications
 * of [notify] (at most [CHUNK] bytes each), what the app writes to [write] reaches it through [written].
 */
class RtkReceiverGatt(private val receiver: RtkReceiverStandIn) {
    val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
    val notify = BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
    val write = BluetoothGattCharacteristic(RX, BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
        BluetoothGattCharacteristic.PERMISSION_WRITE)
    private val fromApp = PipedOutputStream()

    init {
        notify.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(notify)
        service.addCharacteristic(write)
    }

    /** Starts the receiver on this link; [notifyApp] hands one notification of [notify] to the app. */
    fun attach(notifyApp: (BluetoothGattCharacteristic) -> Unit) {
        val input = PipedInputStream(fromApp, 8192)
        receiver.attach(object : OutputStream() {
            private val pending = ByteArrayOutputStream()
            override fun write(b: Int) = pending.write(b)
            override fun write(b: ByteArray, off: Int, len: Int) = pending.write(b, off, len)
            override fun flush() {
                val bytes = pending.toByteArray().also { pending.reset() }
                for (start in bytes.indices step CHUNK) {
                    notify.value = bytes.copyOfRange(start, minOf(bytes.size, start + CHUNK))
                    notifyApp(notify)
                }
            }
        }, input)
    }

    /** The app wrote [bytes] to [write]. */
    fun written(bytes: ByteArray) {
        fromApp.write(bytes)
        fromApp.flush()
    }

    companion object {
        const val CHUNK = 180
        val SERVICE: UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
        val TX: UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")
        val RX: UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
