/*
 * Callback that takes the current Bluetooth device or null, sets the device tab's status flag in
 * the main view model's tab list, and pushes that list back.
 */
package com.valledor.rtksurvey.activity

import android.bluetooth.BluetoothDevice

/**
 * 蓝牙连接观察器
 *
 * 监听蓝牙连接状态变化,更新 TabItem 状态显示
 */
internal class BluetoothConnectionObserver(
    private val activity: MainActivity
) : (BluetoothDevice?) -> Unit {

    override fun invoke(bluetoothDevice: BluetoothDevice?) {
        // Any non-null device counts as connected, and null clears the status.
        val isConnected = bluetoothDevice != null
        // 获取当前列表
        val current = activity.mainViewModel.tabItems.value ?: return
        // 修改数据模型（不是Button）
        current[MainActivity.TabPosition.DEVICE.ordinal].hasStatus = isConnected
        // 更新到ViewModel
        activity.mainViewModel.updateTabItems(current)
    }
}
