/*
 * Pairs a Bluetooth device with an optional signal strength, where equality and hashing use only
 * the device address. Two items for one address with different rssi values therefore compare equal
 * and hash alike.
 */
package com.valledor.rtksurvey.bean

import android.bluetooth.BluetoothDevice

data class BtDeviceItem(
    val bluetoothDevice: BluetoothDevice,
    val rssi: Int?
) {
    // 重写equals方法，用于比较设备
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BtDeviceItem) return false

        // 只要MAC地址相同，就认为是同一个设备
        return bluetoothDevice.address == other.bluetoothDevice.address
    }

    // 重写hashCode方法
    override fun hashCode(): Int {
        return bluetoothDevice.address.hashCode()
    }
}
