package com.valledor.rtksurvey

import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.common.base.CommonApp
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.modules.MMKVModule
import com.valledor.rtksurvey.viewmodel.BtDeviceBoxViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Auto-connect: a receiver connected before (its row in the device library, the SPP mode
 * and auto-connect saved, as the app stores them) connects at the app's start without a tap.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiverAutoConnectJobTest {

    @Test
    fun lastReceiverConnectsAtStart() {
        val rx = AppLauncher.receiver.apply { setPosition(30.5, 114.3, 25.0, satellites = 17) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN")
        // what an earlier session left: the Device tab's SPP choice and the connected receiver's row
        val models = CommonApp.instance.getViewModelProvider()
        models.get(GlobalSettingsViewModel::class.java).run {
            assertTrue(globalSettings.value!!.isAutoConnectBtDevicesEnabled)
            setBtMode(BtModeEnum.CLASSIC)
            saveGlobalSettings(MMKVModule.kv)
        }
        val now = System.currentTimeMillis()
        var stored = false
        models.get(BtDeviceBoxViewModel::class.java).putBtDevice(BtDeviceEntity(name = rx.name, alias = rx.name, macAddress = rx.address,
            connectionMode = BtModeEnum.CLASSIC, createTime = now, lastConnectedTime = now, updateTime = now)) { stored = it }
        assertTrue(ReceiverHook.waitFor(5) { stored })

        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        val vm = main.bluetoothConnectionViewModel
        assertTrue("${vm.btConnectState.value}", ReceiverHook.waitFor(15) { vm.isConnected() })
        assertEquals(rx.address, vm.btConnectedDevice.value!!.address)
        assertTrue(ReceiverHook.waitFor(5) { visibleTexts(main.binding.statusBar).contains("17") }) // its NMEA reaches the status bar
        println("auto-connect: ${vm.btConnectedDevice.value?.name}, status bar ${visibleTexts(main.binding.statusBar)}")
    }
}
