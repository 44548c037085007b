package com.valledor.common.utils

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

fun BluetoothGatt.findCharacteristicByProperty(gattProperty: Int): BluetoothGattCharacteristic? {
    for (service in services) {
        for (characteristic in service.characteristics) {
            // This returns the first characteristic, across all services in order, that has any
            // bit of gattProperty set.
            if (characteristic.properties and gattProperty != 0) {
                return characteristic
            }
        }
    }
    return null
}

fun BluetoothGatt.findCharacteristicByUUID(serviceUUID: UUID, characteristicUUID: UUID): BluetoothGattCharacteristic? {
    // Returns null if either the service or the characteristic is absent.
    return services.find { it.uuid == serviceUUID }?.characteristics?.find { it.uuid == characteristicUUID }
}
