/*
 * Copies IMEI, ICCID and device ID from reported version data onto a device entity, overwriting
 * existing values.
 */
package com.valledor.rtksurvey.viewmodel

import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.common.bean.RtkVer

/**
 * 版本数据更新函数
 * 
 * 更新蓝牙设备实体的IMEI、ICCID和设备ID
 * 
 * @param ver RTK版本数据
 */
internal class VerDataUpdate(private val ver: RtkVer) : (BtDeviceEntity) -> Unit {
    override fun invoke(device: BtDeviceEntity) {
        device.deviceIMEI = ver.imei
        device.deviceICCID = ver.iccid
        device.deviceId = ver.deviceId
    }
}
