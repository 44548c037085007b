package com.valledor.rtksurvey

import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.BackendStandIn
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.fragment.MyFragment
import fi.iki.elonen.NanoHTTPD
import java.nio.file.Files
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Starts the backend stand-in (stubs/backend) on a free localhost port with a fresh data file before each
 * test and points the app at it with the system property backend.url; helpers to wait for its answers.
 */
abstract class BackendJobTestBase {
    protected lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = BackendStandIn(Files.createTempDirectory("backend").resolve("data.json").toFile())
        backend.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        System.setProperty("backend.url", backend.url)
    }

    @After
    fun stopBackend() = backend.stop()

    protected fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper (and lets the HTTP threads work) until [done] holds. */
    protected fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idle(100)
            Thread.sleep(20)
        }
    }

    protected fun <T : Activity> follow(intent: Intent?, type: Class<T>): T {
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    protected fun myTab(main: MainActivity): MyFragment {
        main.binding.rvTab.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        return main.supportFragmentManager.findFragmentByTag("f4") as MyFragment
    }
}
