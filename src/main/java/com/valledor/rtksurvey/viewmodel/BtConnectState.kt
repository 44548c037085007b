package com.valledor.rtksurvey.viewmodel

import android.bluetooth.BluetoothDevice
import com.valledor.appmodule.entity.BtDeviceEntity

/**
 * 蓝牙连接状态密封类
 * 
 * 定义蓝牙设备的不同连接状态
 */
sealed class BtConnectState(val device: BluetoothDevice? = null, val btDeviceEntity: BtDeviceEntity? = null) {
    /** 断开连接 */
    class Disconnected(device: BluetoothDevice? = null) : BtConnectState(device = device)

    /** 断开中 */
    class Disconnecting(device: BluetoothDevice? = null) : BtConnectState(device = device)

    /** 连接中 */
    class Connecting(
        device: BluetoothDevice? = null,
        btDeviceEntity: BtDeviceEntity? = null
    ) : BtConnectState(device = device, btDeviceEntity = btDeviceEntity)

    /** 已连接 */
    class Connected(device: BluetoothDevice? = null) : BtConnectState(device = device)

    /** 连接已取消 */
    class ConnectionCancelled(device: BluetoothDevice? = null) : BtConnectState(device = device)

    /** 连接失败 */
    class ConnectionFailed(device: BluetoothDevice? = null) : BtConnectState(device = device)

    /** 空闲状态 */
    data object Idle : BtConnectState()
}
