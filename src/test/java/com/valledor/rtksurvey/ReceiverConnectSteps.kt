package com.valledor.rtksurvey

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.device.DeviceAddActivity
import com.valledor.standin.receiver.RtkReceiverStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The user's steps to connect the paired receiver stand-in (sending [lat], [lon], [height], fixed RTK):
 * Device tab, classic mode, add device, allow what the system asks, tap the receiver's name in the scan list.
 */
fun connectReceiver(main: MainActivity, lat: Double, lon: Double, height: Double): RtkReceiverStandIn {
    val rx = AppLauncher.receiver
    rx.setPosition(lat, lon, height)
    val tab = MainActivity.TabPosition.DEVICE.ordinal
    main.binding.rvTab.findViewHolderForAdapterPosition(tab)!!.itemView.performClick()
    ReceiverHook.waitFor(1) { false }
    val device = main.supportFragmentManager.findFragmentByTag("f$tab")!!.requireView()
    device.findViewById<TextView>(R.id.tvOption1).performClick()
    ReceiverHook.waitFor(1) { false }
    device.findViewById<View>(R.id.iv_device_add).performClick()
    ReceiverHook.waitFor(1) { false }
    val add = Robolectric.buildActivity(DeviceAddActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    val list = add.findViewById<RecyclerView>(R.id.rv_device)
    ReceiverHook.waitFor { allow(add); list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(0) != null }
    list.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
    val connected = ReceiverHook.waitFor { allow(add); add.findViewById<View>(R.id.ll_connected).isShown }
    println("receiver ${rx.name}: connected $connected, coordinate source ${com.valledor.rtksurvey.manager.GlobalCoordinateManager.currentSource.value}")
    add.finish()
    ReceiverHook.waitFor(3) { false }
    return rx
}

/** The user allows what the system's permission screen asks for (XXPermissions asks through it). */
private fun allow(activity: Activity) {
    val ask = shadowOf(activity).peekNextStartedActivity()?.takeIf { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" } ?: return
    shadowOf(activity).nextStartedActivity
    val names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES") ?: return
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names)
    shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size)))
}
