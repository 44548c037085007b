package com.valledor.rtksurvey

import android.app.Activity
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.common.base.CommonApp
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.viewmodel.RtkDeviceCapabilitiesViewModel
import com.valledor.rtksurvey.adapter.RtkSettingAdapter
import com.valledor.rtksurvey.adapter.DeviceLibraryAdapter
import com.valledor.rtksurvey.activity.device.RtkCameraPreviewActivity
import com.valledor.rtksurvey.activity.device.RtkDebugActivity
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.standin.receiver.CameraStreamStandIn
import com.valledor.rtksurvey.activity.device.RtkSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowToast

/**
 * Receiver settings from the app's start (one start per JVM, so one class per job): the receiver stand-in is
 * connected from the Device tab (add device, tap it), a tap on its row in the device library opens the
 * receiver settings, then the screens it lists are used.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ReceiverSettingsJobBase {
    protected val rx = AppLauncher.receiver
    /**
     * Assigned only by connectAndOpenSettings, so main is uninitialized until that runs.
     */
    private lateinit var main: MainActivity

    /** Starts the app, connects the receiver (Device tab, add, tap it; SPP, or [ble]) and taps its row in the device library. */
    protected fun connectAndOpenSettings(ble: Boolean = false): RtkSettingsActivity {
        main = startApp(grant = true, until = "MainActivity") as MainActivity
        connectReceiver(main, 30.5, 114.3, 25.0, ble)
        val vm = main.bluetoothConnectionViewModel
        // The failure message carries the connect state, so a stalled connection shows where it
        // stopped.
        assertTrue("${vm.btConnectState.value}", ReceiverHook.waitFor(15) { vm.isConnected() })
        // the user opens the settings once the capability table has loaded
        val capabilities = CommonApp.instance.getViewModelProvider().get(RtkDeviceCapabilitiesViewModel::class.java).rtkDeviceCapabilities
        // On failure this prints the detected device type, the capability result and every command
        // sent, which helps tell a silent receiver from a failed table load.
        assertTrue("type ${vm.rtkDType.value?.deviceName}, capabilities ${capabilities.value}, sent ${rx.commands}",
            ReceiverHook.waitFor(15) { capabilities.value?.isSuccess == true })
        // The Device tab's fragment is found by the tag "f" plus the tab's ordinal; if DEVICE had
        // ordinal 1 the tag would be "f1". The !! fails the test at once if that tab was never
        // created.
        val tab = main.supportFragmentManager.findFragmentByTag("f${MainActivity.TabPosition.DEVICE.ordinal}")!!.requireView()
        val library = tab.findViewById<RecyclerView>(R.id.rv_device_library)
        // indexOfFirst gives -1 when the receiver is not listed, and then the view holder lookup
        // below returns null and !! throws.
        val row = (library.adapter as DeviceLibraryAdapter).items.indexOfFirst { it.macAddress == rx.address }
        library.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.fl_content).performClick()
        // A waitFor whose condition is always false is a plain pause: it runs its full second,
        // sleeping and idling the main looper so the click's posted work completes.
        ReceiverHook.waitFor(1) { false }
        // Under Robolectric the click only records the intent; the test reads it and builds the
        // screen itself, so a click that started nothing fails here.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(RtkSettingsActivity::class.java.name, intent.component!!.className)
        // setup() takes the activity through create, start and resume, so its list adapter exists
        // before the wait below.
        val settings = Robolectric.buildActivity(RtkSettingsActivity::class.java, intent).setup().get()
        val list = settings.findViewById<RecyclerView>(R.id.rv_rtk_settings)
        val activation = settings.getString(R.string.device_activation)
        // The settings list fills asynchronously; the device activation entry appearing is taken
        // as the sign the list has loaded.
        assertTrue(ReceiverHook.waitFor(15) { (list.adapter as RtkSettingAdapter).items.any { it.title == activation } })
        println("settings: " + texts(settings))
        return settings
    }

    /**
     * Two overloads: a whole screen is read from its decor view, a single view from itself.
     */
    protected fun texts(a: Activity) = visibleTexts(a.window.decorView)
    protected fun texts(v: View) = visibleTexts(v)

    /** Taps the settings entry titled [title] and starts the screen it asks for. */
    protected fun open(settings: RtkSettingsActivity, title: String, index: Int = 0): Activity {
        val list = settings.findViewById<RecyclerView>(R.id.rv_rtk_settings)
        // index chooses among entries sharing a title, e.g. index 1 is the second match; fewer
        // matches throw IndexOutOfBoundsException.
        val position = (list.adapter as RtkSettingAdapter).items.withIndex().filter { it.value.title == title }[index].index
        // Only bound rows have view holders, so the row is scrolled in first; otherwise the lookup
        // below could return null for an off-screen entry.
        list.scrollToPosition(position)
        ReceiverHook.waitFor(1) { false }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ReceiverHook.waitFor(1) { false }
        val intent = shadowOf(settings).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        // Three seconds let the new screen query the receiver and show its replies before the
        // caller asserts.
        ReceiverHook.waitFor(3) { false }
        // The controller is kept so close can run the lifecycle down for this exact screen.
        return controller.get().also { open[it] = controller }
    }

    /**
     * Keyed by activity instance; close removes the entry, and !! there fails for a screen not
     * opened through open.
     */
    private val open = mutableMapOf<Activity, org.robolectric.android.controller.ActivityController<*>>()

    /** Leaves a screen opened with [open] (it is destroyed). */
    protected fun close(screen: Activity) { screen.finish(); open.remove(screen)!!.pause().stop().destroy() }

    /** Opens the spinner [id] and taps the item [text] in its pop-up list. */
    protected fun pick(screen: Activity, id: Int, text: String) {
        screen.findViewById<View>(id).performClick()
        ReceiverHook.waitFor(1) { false }
        // The spinner's choices appear in a pop-up window, so items are looked up in the latest
        // one the application shows.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // Depth-first search for the first TextView whose text equals the given text exactly; a
        // partial match does not count.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var item = find(popup.contentView)!!
        // Climbs from the text to the row whose parent is the RecyclerView, since that row takes
        // the click rather than the inner text view.
        while (item.parent !is RecyclerView) item = item.parent as View
        // A zero height means the item exists but has not been laid out, so clicking it would
        // prove nothing.
        assertTrue("'$text' is listed", item.height > 0)
        item.performClick()
        ReceiverHook.waitFor(1) { false }
    }
}

/** Work mode and data link are set, saved and read back from the receiver; network protocol opens. */
class ReceiverConfigJobTest : ReceiverSettingsJobBase() {
    @Test
    fun workModeAndDataLinkAreSetAndQueried() {
        val settings = connectAndOpenSettings()
        val base = settings.getString(R.string.work_mode_autonomous_positioning_reference_station)
        var workMode = open(settings, settings.getString(R.string.work_mode))
        pick(workMode, R.id.spinner_work_mode, base)
        workMode.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(ReceiverHook.waitFor(10) { rx.settings["MODE"] == "1" })
        // Closing and reopening shows what the screen reads back from the receiver, not the
        // spinner choice left in memory.
        close(workMode)
        workMode = open(settings, settings.getString(R.string.work_mode))
        assertTrue(ReceiverHook.waitFor(5) { workMode.findViewById<TextView>(R.id.spinner_work_mode).text.toString() == base })

        val wifi = settings.getString(R.string.rtk_data_link_wifi)
        var link = open(settings, settings.getString(R.string.data_link))
        pick(link, R.id.spinner_data_link, wifi)
        // An empty SSID must be rejected with a toast before anything is sent; the filled fields
        // below then let the save through.
        link.findViewById<TextView>(R.id.et_wifi_ssid).text = ""
        link.findViewById<View>(R.id.btn_save).performClick()
        ReceiverHook.waitFor(1) { false }
        assertEquals(link.getString(R.string.rtk_wifi_required), ShadowToast.getTextOfLatestToast())
        link.findViewById<TextView>(R.id.et_wifi_ssid).text = "field-ap"
        link.findViewById<TextView>(R.id.et_wifi_password).text = "12345678"
        link.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(ReceiverHook.waitFor(10) { rx.settings["LINK"] == "2" })
        close(link)
        link = open(settings, settings.getString(R.string.data_link))
        assertTrue(ReceiverHook.waitFor(5) { link.findViewById<TextView>(R.id.spinner_data_link).text.toString() == wifi })
        println("data link: " + texts(link) + " receiver got: " + rx.commands)
        // workMode is the screen reopened earlier and never closed, so it is reused here for the
        // fixed-coordinate base step.
        assertEquals(base, workMode.findViewById<TextView>(R.id.spinner_work_mode).text.toString())
        // A base at given coordinates: once filled, each field keeps its label beside it.
        pick(workMode, R.id.spinner_work_mode, settings.getString(R.string.work_mode_specified_coordinate_reference_station))
        type(workMode, R.id.et_scrs_latitude to "30.5", R.id.et_scrs_longitude to "114.3", R.id.et_scrs_height to "25.0")
        workMode.findViewById<View>(R.id.btn_save).performClick()
        // BASEPOS joins latitude, longitude and height with commas in the order typed.
        assertTrue("${rx.commands}", ReceiverHook.waitFor(10) { rx.settings["MODE"] == "2" && rx.settings["BASEPOS"] == "30.5,114.3,25.0" })
        close(workMode)
        workMode = open(settings, settings.getString(R.string.work_mode))
        val labelled = listOf(workMode.getString(R.string.latitude), "30.5", workMode.getString(R.string.longitude), "114.3", workMode.getString(R.string.label_height), "25.0")
        // indexOfSubList requires labels and values adjacent and in this order, e.g. the latitude
        // label directly followed by "30.5".
        assertTrue(texts(workMode).toString(), ReceiverHook.waitFor(5) { java.util.Collections.indexOfSubList(texts(workMode), labelled) >= 0 })
        println("work mode base: " + texts(workMode))
        // Other settings: the receiver's tilt measurement is on; the user types a new pole length and saves.
        rx.settings["TILT"] = "1,2000.0,0"
        var other = open(settings, settings.getString(R.string.other))
        val pole = other.findViewById<TextView>(R.id.uet_the_center_pole_length)
        assertTrue(ReceiverHook.waitFor(5) { pole.isShown && pole.text.toString().startsWith("2000") })
        pole.text = "1850"
        other.findViewById<View>(R.id.btn_save).performClick()
        // A TILT value still starting with "1," shows tilt stayed on while the length became 1850.
        assertTrue("${rx.commands}", ReceiverHook.waitFor(10) { rx.settings["TILT"]!!.startsWith("1,1850") })
        close(other)
        other = open(settings, settings.getString(R.string.other))
        assertTrue(ReceiverHook.waitFor(5) { other.findViewById<TextView>(R.id.uet_the_center_pole_length).text.toString().startsWith("1850") })
        println("other settings: " + texts(other) + " receiver has TILT=" + rx.settings["TILT"])

        // Network protocol: an NTRIP caster, then an MQTT broker, typed and saved, reach the receiver and show again.
        var protocol = open(settings, settings.getString(R.string.network_protocol))
        pick(protocol, R.id.spinner_network_protocol, "NTRIP")
        type(protocol, R.id.et_ntrip_host to "caster.fieldnet.test", R.id.et_ntrip_port to "2101", R.id.et_ntrip_user_name to "rover",
            R.id.et_ntrip_password to "secret", R.id.et_ntrip_mount_point to "RTCM32")
        protocol.findViewById<View>(R.id.btn_save).performClick()
        // The protocol save may take longer, hence twenty seconds; the NTRIP fields then arrive as
        // one comma-joined value in the order typed.
        assertTrue("${rx.commands}", ReceiverHook.waitFor(20) { rx.settings["PROTOCOL"] == "4" })
        assertEquals("caster.fieldnet.test,2101,rover,secret,RTCM32", rx.settings["NTRIP"])
        close(protocol)
        protocol = open(settings, settings.getString(R.string.network_protocol))
        assertTrue(texts(protocol).toString(), ReceiverHook.waitFor(5) { texts(protocol).containsAll(listOf("NTRIP", "caster.fieldnet.test", "2101", "RTCM32")) })
        println("network protocol NTRIP: " + texts(protocol))

        pick(protocol, R.id.spinner_network_protocol, "MQTT")
        type(protocol, R.id.et_mqtt_host to "broker.fieldnet.test", R.id.et_mqtt_port to "1883", R.id.et_mqtt_user_name to "rover",
            R.id.et_mqtt_password to "secret", R.id.et_mqtt_subscribe_topics to "RTCM/BASE1", R.id.et_mqtt_publish_topics to "GGA/ROVER1")
        protocol.findViewById<View>(R.id.btn_save).performClick()
        assertTrue("${rx.commands}", ReceiverHook.waitFor(20) { rx.settings["PROTOCOL"] == "5" })
        assertEquals("broker.fieldnet.test,1883,rover,secret,RTCM/BASE1,GGA/ROVER1", rx.settings["MQTT"])
        close(protocol)
        protocol = open(settings, settings.getString(R.string.network_protocol))
        assertTrue(texts(protocol).toString(), ReceiverHook.waitFor(5) { texts(protocol).containsAll(listOf("MQTT", "broker.fieldnet.test", "RTCM/BASE1")) })
        // After switching to MQTT, the NTRIP field group must be hidden on the reopened screen.
        assertTrue(!protocol.findViewById<View>(R.id.ll_ntrip).isShown)
        println("network protocol MQTT: " + texts(protocol) + " receiver got: " + rx.commands.filter { "PROTOCOL" in it || "NTRIP" in it || "MQTT" in it })
    }

    /**
     * Sets each field's text in the order the pairs are given, with no focus or key events.
     */
    private fun type(screen: Activity, vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> screen.findViewById<TextView>(id).text = text }
}

/** About this machine shows the receiver's replies, the debug console a raw reply. */
class ReceiverInfoJobTest : ReceiverSettingsJobBase() {
    @Test
    fun aboutShowsTheReceiverAndTheDebugConsoleGetsReplies() {
        val settings = connectAndOpenSettings()
        val about = open(settings, settings.getString(R.string.about_this_machine))
        println("about: " + texts(about))
        assertTrue(texts(about).containsAll(listOf("1.0.0", "860000000000001", "M10")))
        about.findViewById<View>(R.id.lfvDebug).performClick()
        // The debug console is built from the intent the about screen fired, as open does for
        // settings entries.
        val debug = Robolectric.buildActivity(RtkDebugActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        // Preset so the query's reply carries a known value to look for.
        rx.settings["DEBUGMODE"] = "1"
        debug.findViewById<TextView>(R.id.et_command).text = "AT+DEBUGMODE=?"
        debug.findViewById<View>(R.id.btn_send).performClick()
        val replies = debug.findViewById<RecyclerView>(R.id.rv_rtk_rsp_data)
        // The raw reply is expected as a row in the reply list within ten seconds.
        assertTrue(ReceiverHook.waitFor(10) { texts(replies).any { "+DEBUGMODE=1" in it } })
        println("debug: " + texts(replies).take(5))
    }
}

/** Installation-angle calibration runs to its result in the IM23 and the EP614 mode. */
class ReceiverCalibrationJobTest : ReceiverSettingsJobBase() {
    @Test
    fun installationAngleCalibrationRunsToItsResultInBothModes() {
        val settings = connectAndOpenSettings()
        // each module's entry has its own title
        val titles = mapOf("IM23" to R.string.im23_installation_angle_calibration, "EP614" to R.string.ep614_installation_angle_calibration)
        for ((module, title) in titles) {
            rx.calibrationModule = module
            val calibration = open(settings, settings.getString(title))
            val button = calibration.findViewById<TextView>(R.id.btn_calibrate)
            button.performClick()
            // The button's text turning to the re-calibration label marks the run as finished; it
            // may take up to thirty seconds.
            assertTrue(ReceiverHook.waitFor(30) { button.text.toString() == calibration.getString(R.string.re_calibration) })
            println("$module: " + texts(calibration))
            assertTrue(calibration.getString(R.string.rtk_status_fixed) in texts(calibration))
            close(calibration)
        }
        // Exactly two calibration config commands: one per module, none repeated.
        assertTrue(rx.commands.count { it == "AT+ANGLECALIBRATIONCONFIG" } == 2)
    }
}

/** An empty code sends nothing; a typed activation code is refused and the state stays "not activated". */
class ReceiverActivationJobTest : ReceiverSettingsJobBase() {
    @Test
    fun activationCodeIsRefused() {
        val settings = connectAndOpenSettings()
        val activation = open(settings, settings.getString(R.string.device_activation))
        val button = activation.findViewById<View>(R.id.btn_activation)
        button.performClick() // an empty code sends nothing
        ReceiverHook.waitFor(1) { false }
        // The status query AT+AUTH=? is allowed; any other AUTH command after the empty tap fails
        // the test.
        assertTrue(rx.commands.none { it.startsWith("AT+AUTH=") && it != "AT+AUTH=?" })
        activation.findViewById<TextView>(R.id.et_activation_code).text = "1234-5678-9ABC"
        button.performClick()
        assertTrue(ReceiverHook.waitFor(10) { "AT+AUTH=1234-5678-9ABC" in rx.commands })
        // Three seconds for the refusal to reach the screen before its status text is read.
        ReceiverHook.waitFor(3) { false }
        println("activation: " + texts(activation))
        assertTrue(texts(activation).contains(activation.getString(R.string.not_activated_status)))
        assertTrue(rx.settings["AUTH"]!!.startsWith("0,"))
    }
}

/** Camera preview: the receiver's stream (AR measurement frames) reaches the H.264 decoder. */
class ReceiverCameraJobTest : ReceiverSettingsJobBase() {
    @Test
    fun cameraFramesReachTheDecoder() {
        val settings = connectAndOpenSettings()
        val about = open(settings, settings.getString(R.string.about_this_machine))
        // Camera: the receiver reports its stream's address (AT+NETINFO); the platform's H.264 decoder records what it is fed.
        val fed = java.util.concurrent.CopyOnWriteArrayList<Int>()
        // The decoder config records each input buffer's remaining byte count, then copies the
        // input to the output.
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(65536, 65536) { input, output -> fed += input.remaining(); output.put(input) })
        // Each unit is a four-byte start code, one type byte and n filler bytes, e.g. nal(0x41,
        // 301) is 306 bytes.
        val nal = { type: Int, n: Int -> byteArrayOf(0, 0, 0, 1, type.toByte()) + ByteArray(n) { 0x0A.toByte() } }
        // Frame 0 is two short units, 17 plus 9 bytes, 26 in all; frame i after it is one unit of
        // 305 + i bytes.
        val camera = CameraStreamStandIn { i -> if (i == 0) nal(0x67, 12) + nal(0x68, 4) else nal(0x41, 300 + i) }
        rx.settings["NETINFO"] = "127.0.0.1,${camera.port},00:11:22:33:44:55,255.0.0.0,127.0.0.1"
        // An empty DhcpInfo is set on the phone's Wi-Fi before the preview opens.
        shadowOf(about.applicationContext.getSystemService(android.net.wifi.WifiManager::class.java)).setDhcpInfo(android.net.DhcpInfo()) // the phone is on the receiver's Wi-Fi
        about.findViewById<View>(R.id.lfvCameraPreview).performClick()
        val preview = Robolectric.buildActivity(RtkCameraPreviewActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        val texture = preview.findViewById<ViewGroup>(R.id.fl_camera).getChildAt(0) as TextureView
        // The surface listener is called directly with a 1280 by 720 size, as if the view had just
        // received its surface.
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 1280, 720) // the view gets its surface
        preview.findViewById<View>(R.id.lfv_connection_method).performClick()
        (ShadowDialog.getLatestDialog() as RadioDialog).run { setSelectedIndex(1); findViewById<View>(R.id.tv_confirm).performClick() }
        assertTrue(ReceiverHook.waitFor(5) { texts(preview).contains(camera.port.toString()) })
        preview.findViewById<View>(R.id.btn_connect).performClick()
        // At least three buffers must reach the decoder within fifteen seconds of connecting.
        assertTrue(ReceiverHook.waitFor(15) { fed.size >= 3 })
        println("camera: frames sent ${camera.sent}, decoder fed $fed; " + texts(preview))
        // Every fed buffer is over 300 bytes, so the 26-byte first frame never reaches the decoder
        // as a buffer of its own.
        assertTrue(fed.all { it > 300 })
        camera.close()
    }
}

/** BLE mode: the receiver is reached through its GATT service; its replies fill the settings and about screens. */
class ReceiverBleJobTest : ReceiverSettingsJobBase() {
    @Test
    fun receiverAnswersOverGatt() {
        // The same flow as the other jobs, but the receiver is connected over BLE instead of SPP.
        val settings = connectAndOpenSettings(ble = true)
        val about = open(settings, settings.getString(R.string.about_this_machine))
        assertTrue(ReceiverHook.waitFor(5) { texts(about).containsAll(listOf("1.0.0", "M10")) })
        println("BLE about: " + texts(about) + ", receiver got: " + rx.commands.take(8))
    }
}

/** A network that takes the connection and never answers: the capability table still loads from the local copies. */
class ReceiverSilentNetworkJobTest : ReceiverSettingsJobBase() {
    @Test
    fun capabilitiesLoadWhenTheDownloadNeverAnswers() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        // Port 0 binds a free port; the socket accepts connections but never reads or answers, and
        // use closes it when the block ends.
        java.net.ServerSocket(0).use { silent ->
            System.setProperty("backend.url", "http://127.0.0.1:${silent.localPort}/")
            connectReceiver(main, 30.5, 114.3, 25.0)
            val capabilities = CommonApp.instance.getViewModelProvider().get(RtkDeviceCapabilitiesViewModel::class.java).rtkDeviceCapabilities
            // Sixty seconds allow the download to stall before the table still loads successfully.
            assertTrue(ReceiverHook.waitFor(60) { capabilities.value?.isSuccess == true })
        }
    }
}
