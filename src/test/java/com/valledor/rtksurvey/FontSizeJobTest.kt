package com.valledor.rtksurvey

import android.os.Looper
import android.view.View
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.my.FontSizeActivity
import com.valledor.rtksurvey.fragment.MyFragment
import java.security.Permission
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Font size: the largest size is confirmed on the font size screen, the app saves it and ends its process;
 * opened again, its screens have the text 1.1 times as large and the screen shows the largest size chosen.
 */
@RunWith(RobolectricTestRunner::class)
class FontSizeJobTest {
    private class Exit(val status: Int) : SecurityException()

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs [block] and returns the status the app exited with (the process is the test's own, so the exit is caught). */
    private fun exitStatus(block: () -> Unit): Int? {
        val before = System.getSecurityManager()
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                throw Exit(status)
            }
        })
        try {
            block()
        } catch (e: Throwable) {
            return generateSequence(e) { it.cause }.filterIsInstance<Exit>().firstOrNull()?.status ?: throw e
        } finally {
            @Suppress("DEPRECATION")
            System.setSecurityManager(before)
        }
        return null
    }

    @Test
    fun largestFontSizeEndsTheAppAndItOpensAgainScaled() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        main.binding.rvTab.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        val my = main.supportFragmentManager.findFragmentByTag("f4") as MyFragment
        my.binding.layoutSettings.llFontSize.performClick()
        val next = shadowOf(main).nextStartedActivity
        val font = Robolectric.buildActivity(FontSizeActivity::class.java, next).setup().get()
        idle()
        assertEquals(1.0f, font.resources.configuration.fontScale)

        font.binding.niftySlider.setValue(4f)
        font.findViewById<View>(R.id.rl_subtitle).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(0, exitStatus { idle(1500) })
        assertTrue(main.isFinishing && font.isFinishing)

        val again = Robolectric.buildActivity(FontSizeActivity::class.java).setup().get()
        idle()
        assertEquals(1.1f, again.resources.configuration.fontScale)
        assertEquals(4f, again.binding.niftySlider.value)
    }
}
