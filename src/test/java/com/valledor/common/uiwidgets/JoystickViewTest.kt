/*
 * Checks that a JoystickView still reports moves to its listener after it is removed from its
 * parent and added again. It does this by touching the view's centre and counting the listener
 * calls.
 */
package com.valledor.common.uiwidgets

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** JoystickView, which no screen of the app shows yet, built on a plain activity. */
@RunWith(RobolectricTestRunner::class)
class JoystickViewTest {
    @Test
    fun reportsMovesAfterBeingAttachedAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val box = FrameLayout(activity).also(activity::setContentView)
        val joystick = JoystickView(activity)
        var moves = 0
        joystick.setJoystickListener(object : JoystickView.JoystickListener {
            override fun onJoystickMoved(angle: Double, distance: Double) { moves++ }
        })
        // its layout taken out and put back
        box.addView(joystick)
        box.removeView(joystick)
        box.addView(joystick)
        // Idling runs pending main-looper work, such as layout, before the view's size is read for
        // the touch point.
        shadowOf(Looper.getMainLooper()).idle()
        joystick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, joystick.width / 2f, joystick.height / 2f, 0))
        // Waits at most about one second (50 rounds of 20 ms) for a report that need not arrive
        // during dispatch; once moves is non-zero, the remaining rounds do nothing.
        repeat(50) { if (moves == 0) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(moves > 0)
    }
}
