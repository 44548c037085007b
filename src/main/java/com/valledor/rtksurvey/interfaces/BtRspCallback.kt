/*
 * Receives Bluetooth results: each scanned device, connection state changes paired with a device
 * that may be null, and raw received bytes.
 */
package com.valledor.rtksurvey.interfaces

import com.valledor.rtksurvey.bean.BtDeviceItem
import com.valledor.rtksurvey.viewmodel.BtConnectState

interface BtRspCallback {

    // 扫描响应
    fun onScan(btDeviceItem: BtDeviceItem)

    // 蓝牙状态
    fun onConnectChange(connectState: BtConnectState, btDeviceItem: BtDeviceItem?)

    // 接收返回数据
    fun onReceive(data: ByteArray)
}
