package com.valledor.rtksurvey

import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import androidx.recyclerview.widget.RecyclerView
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.adapter.DeviceLibraryAdapter
import com.valledor.rtksurvey.activity.other.LocationDetailsActivity
import com.valledor.rtksurvey.manager.BluetoothManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From the app's start, Device tab, add device: the scan lists the paired receiver stand-in and
 * a tap connects it; its name shows on the Device tab, its satellites and differential age on the status
 * bar, and its position on the location details screen that a tap on the status bar opens.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiverConnectJobTest {

    @Test
    fun receiverIsFoundConnectedAndItsPositionShows() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        val rx = connectReceiver(main, 30.5, 114.3, 25.0)
        rx.setPosition(30.5, 114.3, 25.0, fixQuality = 4, satellites = 17, diffAge = 2.0)
        val device = main.supportFragmentManager.findFragmentByTag("f${MainActivity.TabPosition.DEVICE.ordinal}")!!.requireView()
        val library = device.findViewById<RecyclerView>(R.id.rv_device_library).adapter as DeviceLibraryAdapter
        ReceiverHook.waitFor(5) { library.items.any { it.name == rx.name } }
        println("device tab: " + visibleTexts(device) + ", library: " + library.items.map { it.name })
        assertTrue(library.items.any { it.name == rx.name })

        main.binding.rvTab.findViewHolderForAdapterPosition(MainActivity.TabPosition.MAP.ordinal)!!.itemView.performClick()
        assertTrue(ReceiverHook.waitFor(5) { visibleTexts(main.binding.statusBar).contains("17") })
        println("status bar: " + visibleTexts(main.binding.statusBar))
        main.binding.statusBar.performClick()
        ReceiverHook.waitFor(1) { false }
        val details = Robolectric.buildActivity(LocationDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        ReceiverHook.waitFor(3) { false }
        val texts = visibleTexts(details.window.decorView)
        println("location details: $texts")
        assertTrue(texts.any { it.contains("30.5") || it.contains("30°30") })

        // A float fix without a differential age: named as on the status bar, and the age is the placeholder.
        rx.setPosition(30.5, 114.3, 25.0, fixQuality = 5, satellites = 17, diffAge = 0.0)
        val float = details.getString(R.string.rtk_status_float)
        assertTrue(ReceiverHook.waitFor(5) { visibleTexts(details.window.decorView).contains(float) })
        val floatTexts = visibleTexts(details.window.decorView)
        println("location details, float fix: $floatTexts")
        assertTrue(floatTexts.contains(details.getString(R.string.null_data_placeholder)) && floatTexts.none { it.startsWith("-1") })
        assertTrue(visibleTexts(main.binding.statusBar).contains(float))
    }
}

/** A scan started while the receiver is connected (SPP) keeps the link: a command sent after it still reaches the receiver. */
@RunWith(RobolectricTestRunner::class)
class ReceiverScanWhileConnectedJobTest {
    @Test
    fun aScanKeepsTheConnectedReceiver() {
        val rx = connectReceiver(startApp(grant = true, until = "MainActivity") as MainActivity, 30.5, 114.3, 25.0)
        val helper = BluetoothManager.getBtHelper()!!
        helper.startScan()
        val sent = rx.commands.size
        helper.sendData("AT+DTIME?\r\n".toByteArray())
        assertTrue(ReceiverHook.waitFor(5) { "AT+DTIME?" in rx.commands.drop(sent) })
    }
}
