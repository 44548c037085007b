/*
 * Coroutine block that reconnects the Bluetooth device last used in the given mode when global
 * settings enable auto-connect. Every return path sets hasTriggeredInitialConnection on the
 * manager, which marks the initial attempt as made.
 */
package com.valledor.rtksurvey.activity

import com.valledor.appmodule.bean.BtModeEnum

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class AutoConnectTask(
    private val activity: MainActivity,
    private val btMode: BtModeEnum,
    private val manager: MainActivity.BluetoothConnectionManager
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val settings = activity.globalSettingsViewModel.globalSettings.value
        // Settings that have not loaded yet count as disabled.
        if (settings == null || !settings.isAutoConnectBtDevicesEnabled) {
            manager.hasTriggeredInitialConnection = true
            return
        }

        // Waits one second before the lookup. A null btHandler gives the same result as having no
        // last device.
        delay(1000)

        // 尝试自动连接上次使用的设备
        val handler = activity.bluetoothConnectionViewModel.btHandler
        val lastDevice = handler?.getLastConnectedDevice(btMode)

        if (lastDevice != null) {
            activity.log.i("Auto Connect: ${lastDevice.name} | ${lastDevice.alias}, ${lastDevice.macAddress}")
            manager.prepareAndConnect(lastDevice)
        } else {
            activity.log.i("Auto Connect: No last connected device")
        }

        manager.hasTriggeredInitialConnection = true
    }
}
