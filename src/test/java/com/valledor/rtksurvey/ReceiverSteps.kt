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
 * the receiver's name in the scan list. The receiver sends [lat], [lon], [height] (fixed RTK).
 * Returns the receiver; [RtkReceiverStandIn.commands] shows what the app sent it.
 */
fun connectReceiver(main: MainActivity, lat: Double, lon: Double, height: Double): RtkReceiverStandIn {
    val rx = AppLauncher.receiver
    rx.setPosition(lat, lon, height)
    val device = MainActivity.TabPosition.DEVICE.ordinal
    main.binding.rvTab.findViewHolderForAdapterPosition(device)!!.itemView.performClick()
    ReceiverHook.waitFor(1) { false }
    main.supportFragmentManager.findFragmentByTag("f$device")!!.requireView().findViewById<View>(R.id.iv_device_add).performClick()
    ReceiverHook.waitFor(1) { false }
    val add = Robolectric.buildActivity(DeviceAddActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    val list = add.findViewById<RecyclerView>(R.id.rv_device)
    if (ReceiverHook.waitFor(5) { list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(0) != null }) {
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ReceiverHook.waitFor(10) { add.findViewById<View>(R.id.ll_connected).isShown }
    }
    println("receiver ${rx.name}: scan listed ${list.adapter!!.itemCount}, connected ${add.findViewById<View>(R.id.ll_connected).isShown}")
    add.finish()
    ReceiverHook.waitFor(1) { false }
    return rx
}
