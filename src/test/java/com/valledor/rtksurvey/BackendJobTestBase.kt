package com.valledor.rtksurvey

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import backend.BackendStandIn
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.debug.FunctionDebugActivity
import com.valledor.rtksurvey.activity.my.LoginActivity
import com.valledor.rtksurvey.fragment.MyFragment
import fi.iki.elonen.NanoHTTPD
import java.nio.file.Files
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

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

    /** The login screen's e-mail code steps, with the code the stand-in sent (a wrong one first if asked). */
    protected fun logIn(login: LoginActivity, account: String, wrongFirst: Boolean) = with(login.binding) {
        etPhoneNumberOrEmail.setText(account)
        tvGetVerificationCode.performClick()
        waitUntil("the code to be sent") { !tvGetVerificationCode.isEnabled }
        val code = backend.codeSentTo(account)!!
        if (wrongFirst) {
            etVerificationCode.setText("%06d".format((code.toInt() + 1) % 1_000_000))
            btnLogin.performClick()
            waitUntil("the wrong code to be refused") { ShadowToast.getTextOfLatestToast() == "Wrong verification code" }
            assertFalse(login.isFinishing)
        }
        etVerificationCode.setText(code)
        assertTrue(btnLogin.isEnabled)
        btnLogin.performClick()
        waitUntil("login") { login.isFinishing }
    }

    /** The debug menu, which the host starts by its intent (nothing in the app opens it). */
    protected fun functionDebug(main: MainActivity): FunctionDebugActivity =
        Robolectric.buildActivity(FunctionDebugActivity::class.java, Intent(main, FunctionDebugActivity::class.java)).setup().get()

    /** Taps the debug menu's button [id] and starts the screen it opens. */
    protected fun <T : Activity> open(menu: FunctionDebugActivity, id: Int, type: Class<T>): T {
        ShadowToast.reset()
        menu.findViewById<View>(id).performClick()
        idle()
        return follow(shadowOf(menu).nextStartedActivity, type).also { idle(500) }
    }

    /** Logs in from the My tab of [main] and returns the tab. */
    protected fun login(main: MainActivity, account: String = "surveyor@example.com"): MyFragment {
        val my = myTab(main)
        my.binding.flLogin.performClick()
        logIn(follow(shadowOf(main).nextStartedActivity, LoginActivity::class.java), account, wrongFirst = false)
        idle()
        return my
    }
}
