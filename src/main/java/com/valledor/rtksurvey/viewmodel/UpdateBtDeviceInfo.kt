/*
 * Applies a caller-supplied change to a stored device entity, stamps the update time and saves it
 * through the box view model; a null entity (no match) is ignored.
 */
package com.valledor.rtksurvey.viewmodel

import com.valledor.appmodule.entity.BtDeviceEntity

/**
 * 更新蓝牙设备信息函数
 * 
 * 更新蓝牙设备实体信息并保存到数据库
 * 
 * @param updateBlock 设备实体更新块
 * @param currentTime 当前时间戳
 * @param model 蓝牙连接视图模型
 */
internal class UpdateBtDeviceInfo(
    private val updateBlock: (BtDeviceEntity) -> Unit,
    private val currentTime: Long,
    private val model: BluetoothConnectionViewModel
) : (BtDeviceEntity?) -> Unit {
    override fun invoke(device: BtDeviceEntity?) {
        device?.let {
            updateBlock(it)
            it.updateTime = currentTime
            model.btDeviceBoxViewModel.putBtDevice(it)
        }
    }
}
