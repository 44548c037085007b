/*
 * Turns the result of an NFC device lookup into a Bluetooth connection request, which it hands to
 * the activity's connection manager.
 */
package com.valledor.rtksurvey.activity

import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.entity.BtDeviceEntity

/**
 * NFC连接回调类
 * 获取到设备实体后，交给蓝牙连接管理器准备并连接。
 */
internal class NfcConnectCallback(
    private val deviceMacAddress: String,
    private val btMode: BtModeEnum,
    private val activity: MainActivity
) : (BtDeviceEntity?) -> Unit {

    /**
     * Even when no stored entity comes back, a connection is still tried, using the MAC address
     * and mode captured when the callback was built.
     */
    override fun invoke(btDeviceEntity: BtDeviceEntity?) {
        // 如果传入的 btDeviceEntity 为 null，则创建一个默认的 BtDeviceEntity 对象
        val entityToProcess = btDeviceEntity ?: BtDeviceEntity(macAddress = deviceMacAddress,connectionMode = btMode)
        activity.bluetoothConnectionManager.prepareAndConnect(entityToProcess)
    }

}
