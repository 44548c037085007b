/*
 * Builds a reusable entity-changing function that sets one fixed device type on whatever entity it
 * receives.
 */
package com.valledor.rtksurvey.viewmodel

import com.valledor.appmodule.bean.BtDeviceTypeEnum
import com.valledor.appmodule.entity.BtDeviceEntity

/**
 * 设备类型更新函数
 * 
 * 更新蓝牙设备实体的设备类型
 * 
 * @param btDeviceType 新的蓝牙设备类型
 */
internal class DeviceTypeUpdate(private val btDeviceType: BtDeviceTypeEnum) : (BtDeviceEntity) -> Unit {
    override fun invoke(device: BtDeviceEntity) {
        device.deviceType = btDeviceType
    }
}
