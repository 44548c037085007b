/*
 * Callback for a device lookup that records a successful connection. If a stored entity is found,
 * its connection timestamps are set to currentTime and it is saved back. Otherwise a new entity is
 * built from the BluetoothDevice, with create, connect and update times all set to currentTime.
 * Both paths save through btDeviceBoxViewModel.putBtDevice.
 */
package com.valledor.rtksurvey.viewmodel

import android.bluetooth.BluetoothDevice
import com.valledor.appmodule.bean.BtDeviceTypeEnum
import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.common.bean.RtkCmd

internal class SaveConnectedDeviceLambda(
    private val model: BluetoothConnectionViewModel,
    private val device: BluetoothDevice,
    private val btDeviceType: BtDeviceTypeEnum,
    private val currentTime: Long,
    private val connectionMode: BtModeEnum?,
    private val deviceType: RtkCmd.DeviceTypeEnum?
) :
    Function1<BtDeviceEntity?, Unit> {
    override fun invoke(entity: BtDeviceEntity?) {
        if (entity != null) {
            // The stored type is overwritten with btDeviceType only when deviceType is non-null. A
            // null deviceType keeps the type already stored.
            if (deviceType != null) {
                entity.deviceType = btDeviceType
            }
            entity.lastConnectedTime = currentTime
            entity.updateTime = currentTime
            // A null connectionMode leaves the stored mode as it is.
            if (connectionMode != null) {
                entity.connectionMode = connectionMode
            }
            model.btDeviceBoxViewModel.putBtDevice(entity)
        } else {
            // A device with a null name gets an empty name. The alias starts equal to the name.
            val newEntity = BtDeviceEntity(
                name = device.name ?: "",
                alias = device.name ?: "",
                macAddress = device.address,
                deviceType = btDeviceType,
                createTime = currentTime,
                lastConnectedTime = currentTime,
                updateTime = currentTime
            )
            // With a null connectionMode, the new entity keeps the constructor's default mode.
            if (connectionMode != null) newEntity.connectionMode = connectionMode
            model.btDeviceBoxViewModel.putBtDevice(newEntity)
        }
    }

}
