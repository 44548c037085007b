package com.valledor.rtksurvey

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.diffcore.base.SdkStateChangeListener
import java.util.concurrent.CopyOnWriteArrayList
import androidx.recyclerview.widget.RecyclerView
import com.valledor.common.uiwidgets.VerticalScrollPickerView
import com.valledor.diffcore.DiffManager
import com.valledor.diffcore.base.SdkState
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.device.DiffDebugInfoActivity
import com.valledor.rtksurvey.activity.device.DiffServicesActivity
import com.valledor.rtksurvey.activity.other.LocationDetailsActivity
import com.google.android.material.tabs.TabLayout
import com.valledor.rtksurvey.bean.DiffTypeEnum
import com.valledor.rtksurvey.service.DataRecordingService
import com.valledor.standin.ntrip.NtripCasterStandIn
import com.valledor.standin.receiver.RtkReceiverStandIn
import org.eclipse.paho.mqttv5.client.MqttClient
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/** One RTCM 3 frame (type 1074, empty body) as a base sends it each second. */
private val FRAME = byteArrayOf(0xD3.toByte(), 0x00, 0x08, 0x43, 0x20, 0, 0, 0, 0, 0, 0, 0x11, 0x22, 0x33)

/**
 * The base's RTCM 1006 (station position): station 2025, ITRF year 0, GPS and GLONASS, ECEF of
 * 30.5 N 114.3 E 25 m, single oscillator, quarter-cycle indicator 2, antenna height 1.5 m; CRC-24Q.
 */
private val BASE_1006 = "D300153EE7E9033ABADD1EDE8BAC016D39877E3C9BD53A98503AA5".chunked(2).map { it.toInt(16).toByte() }.toByteArray()

private fun CommonAppVm() = com.valledor.common.base.CommonApp.instance.getViewModelProvider().get(com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel::class.java)

private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

private fun View.byName(name: String): View = findViewById(resources.getIdentifier(name, "id", context.packageName))!!

/** Types [text] into the labelled field [name], as the keyboard would. */
private fun Activity.type(name: String, text: String) {
    fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
    edit(window.decorView.byName(name))!!.setText(text)
}

private fun dialogTap(name: String) { ShadowDialog.getLatestDialog().window!!.decorView.byName(name).performClick(); idle() }

/** From the app's start: connects the receiver stand-in (Device tab, add, tap it) and opens the differential services screen. */
private fun openDiffServices(rx: RtkReceiverStandIn): Pair<MainActivity, DiffServicesActivity> {
    val main = startApp(grant = true, until = "MainActivity") as MainActivity
    connectReceiver(main, 30.5, 114.3, 25.0)
    rx.setPosition(30.5, 114.3, 25.0, fixQuality = 4, satellites = 18, diffAge = 0.0)
    main.binding.rvTab.findViewHolderForAdapterPosition(MainActivity.TabPosition.DEVICE.ordinal)!!.itemView.performClick()
    idle()
    main.window.decorView.byName("rl_subtitle").performClick()
    idle()
    val intent = shadowOf(main).nextStartedActivity
    assertEquals(DiffServicesActivity::class.java.name, intent.component!!.className)
    return main to Robolectric.buildActivity(DiffServicesActivity::class.java, intent).setup().get()
}

/** Taps connect; the first time, the battery-optimisation tip shows and the user goes on without it. */
private fun DiffServicesActivity.tapConnect() {
    window.decorView.byName("btnConnect").performClick()
    idle()
    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && visibleTexts(it.window!!.decorView).contains(getString(R.string.diff_title_ignore_battery_optimizations)) }
        ?.let { dialogTap("tv_cancel") }
}

/** The corrections the app took reached the receiver stand-in, and its differential age shows on the status bar. */
private fun receiverGotCorrections(main: MainActivity, rx: RtkReceiverStandIn) {
    ReceiverHook.waitFor(5) { rx.rtcm.isNotEmpty() }
    println("receiver: connected=${CommonAppVm().isConnected()} frames=${rx.rtcm.size} commands=${rx.commands.take(8)}")
    assertTrue(rx.rtcm.any { FRAME.contentEquals(it) })
    assertTrue(diffAge(main) != null)
}

/** The status bar's differential age ("3s"), once the receiver reports one. */
private fun diffAge(main: MainActivity): String? {
    main.binding.rvTab.findViewHolderForAdapterPosition(MainActivity.TabPosition.MAP.ordinal)!!.itemView.performClick()
    ReceiverHook.waitFor(3) { false }
    return visibleTexts(main.binding.statusBar).also { println("status bar: $it") }.firstOrNull { Regex("\\d+s").matches(it) }
}

/**
 * NTRIP, from the app's start with the receiver connected: an empty host is refused, the mount list comes
 * from the caster's source table, a wrong password ends in the error state, the right one streams the caster's
 * RTCM to the receiver (its differential age shows on the status bar) and the app sends GGA up; the debug
 * screen lists the messages and records them to a file.
 */
@RunWith(RobolectricTestRunner::class)
class CorrectionsJobTest {
    @Test
    fun ntripCorrectionsReachTheReceiver() {
        val rx = AppLauncher.receiver
        rx.setPosition(30.5, 114.3, 25.0, fixQuality = 4, satellites = 18, diffAge = 0.0)
        NtripCasterStandIn("rover", "secret").use { caster ->
            caster.stream("RTCM32", BASE_1006 + FRAME)
            val (main, diff) = openDiffServices(rx)

            diff.type("lfv_ntrip_host", "")
            diff.type("lfv_ntrip_port", "${caster.port}")
            diff.type("lfv_ntrip_mount", "RTCM32")
            diff.type("lfv_ntrip_user", "rover")
            diff.type("lfv_ntrip_password", "secret")
            diff.tapConnect()
            assertEquals(diff.getString(R.string.invalid_ntrip_configuration), ShadowToast.getTextOfLatestToast())
            assertTrue(caster.replies.isEmpty())

            diff.type("lfv_ntrip_host", "localhost")
            diff.type("lfv_ntrip_mount", "")
            diff.window.decorView.byName("lfv_ntrip_mount").performClick()
            assertTrue(ReceiverHook.waitFor { ShadowDialog.getLatestDialog()?.window?.decorView?.findViewById<View>(R.id.vs_scroll_picker)?.isShown == true })
            dialogTap("tv_confirm")
            assertEquals("RTCM32", (diff.window.decorView.byName("lfv_ntrip_mount") as LabeledFieldView).getFieldText())

            diff.tapConnect()
            assertTrue(ReceiverHook.waitFor(15) { DiffManager.getSdkState() == SdkState.Started && CommonAppVm().downloadTotalBytes.value!! > 0 })
            println("NTRIP screen: ${visibleTexts(diff.window.decorView)}")
            // The debug screen (toolbar subtitle): the messages, and a real-time recording to a file.
            diff.window.decorView.byName("rl_subtitle").performClick()
            idle()
            val intent = shadowOf(diff).nextStartedActivity
            val app = RuntimeEnvironment.getApplication()
            // The system's part: it creates the recording service the screen binds to.
            val bind = Intent(app, DataRecordingService::class.java).setAction("START_SERVICE")
            val service = Robolectric.buildService(DataRecordingService::class.java, bind).create().get()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(app, DataRecordingService::class.java), service.onBind(bind))
            val debug = Robolectric.buildActivity(DiffDebugInfoActivity::class.java, intent).setup().get()
            val rows = debug.findViewById<RecyclerView>(debug.resources.getIdentifier("rv_received_data", "id", debug.packageName))
            debug.window.decorView.byName("btn_save").performClick()
            idle()
            val recording = ShadowDialog.getLatestDialog().window!!.decorView.byName("rvOptions") as RecyclerView
            recording.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val dir = File(Environment.getExternalStorageDirectory(), "RTKSurvey/Debug")
            ReceiverHook.waitFor(6) { rows.adapter!!.itemCount > 2 && dir.listFiles()?.any { it.length() > 0 } == true }
            println("debug: finishing=${debug.isFinishing} rows=${rows.adapter!!.itemCount} list=${CommonAppVm().receivedData.value?.size} recording=${service.recordingState.value} files=${dir.listFiles()?.map { it.name to it.length() }} toast=${ShadowToast.getTextOfLatestToast()}")
            assertTrue(rows.adapter!!.itemCount > 2 && dir.listFiles()?.any { it.length() > 0 } == true)
            println("debug screen: ${rows.adapter!!.itemCount} messages ${visibleTexts(rows).take(3)}; file ${dir.listFiles()?.map { it.name to it.length() }}")
            debug.finish()

            // Disconnect, then the wrong password: the caster refuses it and the app shows its error state.
            diff.window.decorView.byName("btnConnect").performClick()
            val button = diff.window.decorView.byName("btnConnect") as TextView
            assertTrue(ReceiverHook.waitFor { button.text == diff.getString(R.string.fui_connect) })
            diff.type("lfv_ntrip_password", "wrong")
            diff.tapConnect()
            val states = CopyOnWriteArrayList<SdkState>()
            assertTrue(ReceiverHook.waitFor { DiffManager.isNtripSdk() })
            DiffManager.addStateChangeListener(object : SdkStateChangeListener {
                override fun onStateChanged(oldState: SdkState, newState: SdkState) { states += newState }
            })
            assertTrue(ReceiverHook.waitFor { states.any { it is SdkState.Error } })
            println("wrong password: $states ${caster.replies} dialog=${visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)}")
            assertTrue(caster.replies.contains("HTTP/1.1 401 Unauthorized"))
            receiverGotCorrections(main, rx)

            // The base station's details (status bar -> location details -> base station): its 1006 fields.
            main.binding.statusBar.performClick()
            idle()
            val details = Robolectric.buildActivity(LocationDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            details.findViewById<TabLayout>(R.id.tl_title).getTabAt(1)!!.view.performClick()
            ReceiverHook.waitFor(3) { false }
            val base = visibleTexts(details.window.decorView)
            fun row(texts: List<String>, title: Int) = texts.getOrNull(texts.indexOf(details.getString(title)) + 1)
            assertEquals("2025", row(base, R.string.title_station_id))
            assertEquals("0", row(base, R.string.title_subscription_reference_system))
            assertEquals("5013041.491", row(base, R.string.title_station_y))
            // the rows below the screen: the user scrolls down
            val baseRows = details.findViewById<RecyclerView>(R.id.rv_base_station_details)
            baseRows.scrollToPosition(baseRows.adapter!!.itemCount - 1)
            ReceiverHook.waitFor(1) { false }
            val below = visibleTexts(baseRows)
            println("base station details: $base, further down: $below")
            assertEquals("2", row(below, R.string.title_quarter_cycle_indicator))
            assertEquals(details.getString(R.string.status_supported), row(below, R.string.title_receiver_oscillator))

        }
    }
}

/** MQTT, from the app's start with the receiver connected: the app subscribes at a real broker and what a base publishes reaches the receiver. */
@RunWith(RobolectricTestRunner::class)
class MqttCorrectionsJobTest {
    @Test
    fun mqttCorrectionsReachTheReceiver() {
        val rx = AppLauncher.receiver
        rx.setPosition(30.5, 114.3, 25.0, fixQuality = 4, satellites = 18, diffAge = 0.0)
        val port = ServerSocket(0).use { it.localPort }
        val conf = File.createTempFile("mosquitto", ".conf").apply { writeText("listener $port 127.0.0.1\nallow_anonymous true\n") }
        val broker = ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.path).inheritIO().start()
        try {
            val (main, diff) = openDiffServices(rx)
            diff.window.decorView.byName("lfvDiffType").performClick()
            idle()
            (ShadowDialog.getLatestDialog().window!!.decorView.byName("vs_scroll_picker") as VerticalScrollPickerView)
                .setSelected(DiffTypeEnum.values(diff).indexOf(DiffTypeEnum.MQTT))
            dialogTap("tv_confirm")
            diff.type("lfv_mqtt_host", "localhost")
            diff.type("lfv_mqtt_port", "$port")
            diff.type("lfv_mqtt_user", "rover")
            diff.type("lfv_mqtt_password", "secret")
            diff.type("lfv_mqtt_subscribe_topics", "RTCM/BASE1")
            diff.tapConnect()
            assertTrue(ReceiverHook.waitFor(15) { DiffManager.getSdkState() == SdkState.Started })

            val base = MqttClient("tcp://localhost:$port", "base1", MemoryPersistence()).apply { connect() }
            assertTrue(ReceiverHook.waitFor(10) { base.publish("RTCM/BASE1", FRAME, 0, false); CommonAppVm().downloadTotalBytes.value!! > 0 })
            println("MQTT screen: ${visibleTexts(diff.window.decorView)}")
            base.disconnect()
            receiverGotCorrections(main, rx)
        } finally {
            broker.destroy()
        }
    }
}
