/*
 * Adds two lookups to BluetoothGatt that search its discovered services for a characteristic, plus
 * a check that the device's Bluetooth adapter is switched on.
 */
package com.valledor.common.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.Context
import java.util.UUID

fun BluetoothGatt.findCharacteristicByProperty(gattProperty: Int): BluetoothGattCharacteristic? {
    for (service in services) {
        for (characteristic in service.characteristics) {
            // Matches when the characteristic shares any bit with the mask; the first match in
            // service order wins.
            if (characteristic.properties and gattProperty != 0) {
                return characteristic
            }
        }
    }
    return null
}

fun BluetoothGatt.findCharacteristicByUUID(serviceUUID: UUID, characteristicUUID: UUID): BluetoothGattCharacteristic? {
    // Only the first service with that UUID is searched, so a characteristic in a later service
    // with the same UUID is not found.
    return services.find { it.uuid == serviceUUID }?.characteristics?.find { it.uuid == characteristicUUID }
}

object BluetoothUtils {
    /**
     * False when the device has no Bluetooth adapter or it is switched off.
     */
    @SuppressLint("MissingPermission")
    fun isBluetoothEnable(context: Context): Boolean {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        return manager?.adapter?.isEnabled == true
    }
}
