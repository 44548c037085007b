package com.valledor.rtksurvey

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.device.DeviceAddActivity
import com.valledor.standin.receiver.RtkReceiverStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The user's steps to connect the paired receiver stand-in, for job tests: Device tab, add device, tap
 * the receiver's name in the scan list, in the SPP mode ("Bt classic") or with [ble] the BLE mode.
 * The receiver sends [lat], [lon], [height] (fixed RTK).
 * Returns the receiver; [RtkReceiverStandIn.commands] shows what the app sent it.
 */
fun connectReceiver(main: MainActivity, lat: Double, lon: Double, height: Double, ble: Boolean = false): RtkReceiverStandIn {
    val rx = AppLauncher.receiver
    rx.setPosition(lat, lon, height)
    val device = MainActivity.TabPosition.DEVICE.ordinal
    main.binding.rvTab.findViewHolderForAdapterPosition(device)!!.itemView.performClick()
    ReceiverHook.waitFor(1) { false }
    val tab = main.supportFragmentManager.findFragmentByTag("f$device")!!.requireView()
    tab.findViewById<View>(R.id.ssv_bt_modes).findViewById<View>(if (ble) R.id.tvOption2 else R.id.tvOption1).performClick()
    ReceiverHook.waitFor(1) { false }
    tab.findViewById<View>(R.id.iv_device_add).performClick()
    ReceiverHook.waitFor(1) { false }
    val add = Robolectric.buildActivity(DeviceAddActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    val list = add.findViewById<RecyclerView>(R.id.rv_device)
    val listed = ReceiverHook.waitFor(5) { ReceiverHook.allowAskedPermissions(add); AppLauncher.visibleTexts(list).any { rx.name in it } }
    if (listed) {
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ReceiverHook.waitFor(10) { add.findViewById<View>(R.id.ll_connected).isShown }
    }
    println("receiver ${rx.name}: scan listed ${AppLauncher.visibleTexts(list)}, connected ${add.findViewById<View>(R.id.ll_connected).isShown}")
    add.finish()
    ReceiverHook.waitFor(1) { false }
    return rx
}
