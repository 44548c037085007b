package com.valledor.rtksurvey

import android.view.View
import android.widget.EditText
import backend.BackendStandIn
import com.google.gson.JsonObject
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.map.LocationSharingActivity
import com.valledor.rtksurvey.activity.map.LocationSharingMapActivity
import com.valledor.rtksurvey.activity.my.LoginActivity
import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean
import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean.Companion.toByteArray
import com.valledor.rtksurvey.fragment.MyFragment
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import org.eclipse.paho.mqttv5.client.MqttClient
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence
import org.eclipse.paho.mqttv5.common.MqttMessage
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * J25, location sharing through a real MQTT broker (Debian's mosquitto on a free localhost port, the app
 * pointed at it by the setting mqtt.url) and the backend stand-in (login, the broker's subscription list):
 * the app joins share 123456, where a second client plays another app instance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedOverLocationManager::class, SandboxDrawableInflater::class], instrumentedPackages = ["com.google.android.gms.location"])
class LocationSharingJobTest : JobSteps() {
    @Test
    fun joiningAShareShowsTheOtherMember() {
        val port = ServerSocket(0).use { it.localPort }
        val conf = File.createTempFile("mosquitto", ".conf").apply { writeText("listener $port 127.0.0.1\nallow_anonymous true\n") }
        val broker = ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.path).redirectErrorStream(true).start()
        val backend = BackendStandIn(Files.createTempDirectory("backend").resolve("data.json").toFile())
        backend.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        System.setProperty("backend.url", backend.url)
        System.setProperty("mqtt.url", "tcp://127.0.0.1:$port")
        try {
            val main = start()
            // sharing needs a login: My tab, by e-mail code from the backend stand-in
            main.binding.rvTab.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
            idle()
            (main.supportFragmentManager.findFragmentByTag("f4") as MyFragment).binding.flLogin.performClick()
            val login = follow(main, LoginActivity::class.java)
            login.binding.etPhoneNumberOrEmail.setText("a@example.com")
            login.binding.tvGetVerificationCode.performClick()
            assertTrue(waitUntil { backend.codeSentTo("a@example.com") != null })
            login.binding.etVerificationCode.setText(backend.codeSentTo("a@example.com"))
            login.binding.btnLogin.performClick()
            assertTrue(waitUntil { login.isFinishing })
            main.binding.rvTab.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idle()

            // another app instance is in share 123456: subscribed on the broker, listed by the broker's API
            val topic = "locationSharing/shareId/123456"
            val peer = MqttClient("tcp://127.0.0.1:$port", "peer-1", MemoryPersistence()).apply { connect(); subscribe(topic, 0) }
            backend.add("subscriptions", JsonObject().apply { addProperty("topic", topic); addProperty("clientid", "peer-1") })

            val sharing = drawer(main, 7, LocationSharingActivity::class.java)
            sharing.binding.btnJoinShare.performClick()
            idle()
            val input = ShadowDialog.getLatestDialog()
            input.findViewById<EditText>(R.id.uetContent).setText("123456")
            input.findViewById<View>(R.id.tvHbConfirm).performClick()
            waitUntil { shadowOf(sharing).peekNextStartedActivity() != null }
            waitUntil { shadowOf(sharing).peekNextStartedActivity() != null }
            println("J25 join: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            org.robolectric.shadows.ShadowLog.getLogs().filter { "Mqtt" in it.tag || "Sharing" in it.tag || "Http" in it.tag }.forEach { println("J25 ${it.tag}: ${it.msg} ${it.throwable}") }
            appLog("J25")
            val map = follow(sharing, LocationSharingMapActivity::class.java)
            idle(1000)
            // the other instance publishes its position in the app's own format
            val bean = LocationSharingInteractiveBean("", "peer-1", "Peer", "#FF0000", 116.41, 39.91, 50.0, 0.0, System.currentTimeMillis())
            peer.publish(topic, MqttMessage(bean.toByteArray()))
            assertTrue(waitUntil { visibleTexts(map.binding.rvUsers).contains("Peer") })
            println("J25 members: " + visibleTexts(map.binding.rvUsers))
            peer.disconnect()
        } finally {
            broker.destroy()
            backend.stop()
        }
    }
}
