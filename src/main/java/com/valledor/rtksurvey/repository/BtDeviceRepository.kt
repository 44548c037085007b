/*
 * Declares suspending storage for Bluetooth device records: a count; lists of all devices, classic
 * devices or BLE devices; the last connected device in each mode; lookup by id, UUID, MAC address,
 * or MAC address plus connection mode; and saving or removing one or many records.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.entity.BtDeviceEntity

interface BtDeviceRepository {

    suspend fun getBtDeviceCount(): Int

    suspend fun getAllBtDevices(): List<BtDeviceEntity>

    suspend fun getAllClassicBtDevices(): List<BtDeviceEntity>

    suspend fun getAllBleBtDevices(): List<BtDeviceEntity>

    suspend fun getLastConnectedClassicDevice(): BtDeviceEntity?

    suspend fun getLastConnectedBleDevice(): BtDeviceEntity?

    suspend fun getBtDeviceById(id: Long): BtDeviceEntity?

    suspend fun getBtDeviceByUUID(uuid: String): BtDeviceEntity?

    suspend fun getBtDeviceByMacAddress(macAddress: String): BtDeviceEntity?

    suspend fun getBtDeviceByMacAddressAndConnectionMode(
        macAddress: String,
        connectionMode: BtModeEnum
    ): BtDeviceEntity?

    suspend fun putBtDevice(device: BtDeviceEntity): Long

    /**
     * Unlike putBtDevice, which returns a Long, the batch put returns nothing, so callers get no
     * ids back from it.
     */
    suspend fun putBtDevices(devices: List<BtDeviceEntity>)

    /**
     * Removing a single device reports a Boolean, while the batch removal below returns nothing.
     */
    suspend fun removeBtDevice(device: BtDeviceEntity): Boolean

    suspend fun removeBtDevices(devices: List<BtDeviceEntity>)
}
