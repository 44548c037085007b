/*
 * Wraps the box view model's MAC-address lookup as a function value, passing the address and
 * result callback straight through.
 */
package com.valledor.rtksurvey.viewmodel

import com.valledor.appmodule.entity.BtDeviceEntity

/**
 * 蓝牙设备查找函数
 * 
 * 根据MAC地址查找蓝牙设备实体
 * 
 * @param boxViewModel 蓝牙设备盒视图模型
 */
private class BtDeviceLookup(private val boxViewModel: BtDeviceBoxViewModel) : (String, (BtDeviceEntity?) -> Unit) -> Unit {
    override fun invoke(macAddress: String, function: (BtDeviceEntity?) -> Unit) {
        boxViewModel.getBtDeviceByMacAddress(macAddress, function)
    }
}
