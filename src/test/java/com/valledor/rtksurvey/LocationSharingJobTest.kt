package com.valledor.rtksurvey

import android.app.Application
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.view.View
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.map.LocationSharingActivity
import com.valledor.rtksurvey.activity.map.LocationSharingMapActivity
import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean
import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean.Companion.toByteArray
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MqttManager
import com.valledor.rtksurvey.utils.PttPlayer
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.eclipse.paho.mqttv5.client.IMqttToken
import org.eclipse.paho.mqttv5.client.MqttCallback
import org.eclipse.paho.mqttv5.client.MqttClient
import org.eclipse.paho.mqttv5.client.MqttDisconnectResponse
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence
import org.eclipse.paho.mqttv5.common.MqttException
import org.eclipse.paho.mqttv5.common.MqttMessage
import org.eclipse.paho.mqttv5.common.packet.MqttProperties
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

/**
 * Location sharing through Debian's mosquitto (a free localhost port; the app reaches it through
 * the setting mqtt.url) with the login and the broker's subscription list from the backend stand-in.
 * One JVM holds one app, so the other member is a second MQTT client here that speaks the app's own
 * message format (LocationSharingInteractiveBean): it is in share 123456, the app joins it, the peer shows
 * among the app's members and the app's member message reaches the peer (its position up to the licence
 * check, which stays in force). A first connect that finds no broker is retried until the broker answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedOverLocationManager::class, SandboxDrawableInflater::class], instrumentedPackages = ["com.google.android.gms.location"])
class LocationSharingJobTest : BackendJobTestBase() {
    private val port = ServerSocket(0).use { it.localPort }
    private val broker = ProcessBuilder("/usr/sbin/mosquitto", "-c",
        File.createTempFile("mosquitto", ".conf").apply { writeText("listener $port 127.0.0.1\nallow_anonymous true\n") }.path)
        .redirectErrorStream(true).start()

    @After
    fun stopBroker() = broker.destroy()

    @Test
    fun joinedMembersSeeEachOther() {
        System.setProperty("mqtt.url", "tcp://127.0.0.1:$port")
        val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(locations).setLocationEnabled(true)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        login(main)
        main.binding.rvTab.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()

        // the other member: subscribed to share 123456 on the broker, which lists it
        val topic = "locationSharing/shareId/123456"
        val received = LinkedBlockingQueue<LocationSharingInteractiveBean>()
        val peer = MqttClient("tcp://127.0.0.1:$port", "peer-1", MemoryPersistence())
        peer.setCallback(object : MqttCallback {
            override fun messageArrived(topic: String, message: MqttMessage) {
                LocationSharingInteractiveBean.fromByteArray(message.payload)?.let(received::add)
            }
            override fun disconnected(response: MqttDisconnectResponse?) {}
            override fun mqttErrorOccurred(exception: MqttException?) {}
            override fun deliveryComplete(token: IMqttToken?) {}
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {}
            override fun authPacketArrived(reasonCode: Int, properties: MqttProperties?) {}
        })
        peer.connect()
        peer.subscribe(topic, 1)
        backend.add("subscriptions", JsonObject().apply { addProperty("topic", topic); addProperty("clientid", "peer-1") })

        main.binding.dlContainer.openDrawer(GravityCompat.START)
        idle()
        main.binding.layoutMainDrawContent.rvOtherFunctions.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        idle()
        val sharing = follow(shadowOf(main).nextStartedActivity, LocationSharingActivity::class.java)
        sharing.binding.btnJoinShare.performClick()
        idle()
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.uetContent).setText("123456")
        while (shadowOf(sharing).nextStartedActivity != null) Unit // the main screen's earlier requests
        input.findViewById<View>(R.id.tvHbConfirm).performClick()
        waitUntil("the map screen") { shadowOf(sharing).peekNextStartedActivity() != null }
        assertEquals("Location sharing alias id joined", ShadowToast.getTextOfLatestToast())
        val map = follow(shadowOf(sharing).nextStartedActivity, LocationSharingMapActivity::class.java)

        // the peer's position, in the app's own format, shows it among the sharing map's members
        peer.publish(topic, MqttMessage(LocationSharingInteractiveBean("", "peer-1", "Peer", "#FF0000",
            116.41, 39.91, 50.0, 0.0, System.currentTimeMillis()).toByteArray()))
        waitUntil("the peer on the map") { "Peer" in visibleTexts(map.binding.rvUsers) }
        println("members: " + visibleTexts(map.binding.rvUsers))

        // the app's own member message reaches the peer; the phone's fix is taken, but the position the
        // app shares is the one converted to the current coordinate system, which the licence check
        // refuses, so it stays 0/0
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.92; longitude = 116.42; altitude = 60.0; accuracy = 3f; speed = 1.5f; time = System.currentTimeMillis()
        })
        var own: LocationSharingInteractiveBean? = null
        waitUntil("the app's member message at the peer") {
            generateSequence { received.poll() }.lastOrNull { it.userId != "peer-1" }?.let { own = it }
            own != null && GlobalCoordinateManager.originalGeodeticCoordinate.value.latitude != 0.0
        }
        println("at the peer: $own")
        assertEquals("surveyor@example.com", own!!.userName)
        assertEquals(map.intent.getStringExtra("EXTRA_USER_COLOR"), own!!.color)
        assertEquals(39.92, GlobalCoordinateManager.originalGeodeticCoordinate.value.latitude, 1e-9)
        assertEquals(0.0, own!!.latitude, 0.0)
        peer.disconnect()

        // a broker that cannot be reached at the first connect (nothing listens there yet) and can be a
        // little later: a retry reaches it
        System.setProperty("mqtt.url", "tcp://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
        MqttManager.init(MqttManager.MqttConfig(serverUri = "retry.example", port = 1883, clientId = "retry-1"))
        runBlocking { MqttManager.connect("retry.example") }
        assertFalse(MqttManager.isConnected("retry.example"))
        System.setProperty("mqtt.url", "tcp://127.0.0.1:$port")
        waitUntil("the retried connect") { MqttManager.isConnected("retry.example") }
        MqttManager.release("retry.example")
    }
}

/** The sharing map's voice player gives the phone's audio mode and speakerphone back when it is released. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PttPlayerAudioTest {
    @Test
    fun releaseRestoresTheAudioMode() {
        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)
        val player = PttPlayer(RuntimeEnvironment.getApplication(), voiceTopic = "123456/voice", lifecycleScope = ProcessLifecycleOwner.get().lifecycleScope)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        player.release()
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
        assertFalse(audio.isSpeakerphoneOn)
    }
}
