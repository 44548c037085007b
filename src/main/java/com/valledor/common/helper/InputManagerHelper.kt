package com.valledor.common.helper

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Hides the soft keyboard when the user touches outside the focused EditText of an activity. The
 * touch itself still goes to the view under it.
 */
class InputManagerHelper private constructor(private val activity: Activity) {

    companion object {
        /**
         * Wraps the activity window's callback; call once per activity.
         */
        @JvmStatic
        fun attachToActivity(activity: Activity): InputManagerHelper {
            return InputManagerHelper(activity).also { it.attach() }
        }

        /**
         * Runs after the touch was dispatched, so a tap on another EditText keeps the keyboard.
         */
        @JvmStatic
        fun hideSoftInput(view: View, helper: InputManagerHelper, root: ViewGroup) {
            if (root.findFocus() is EditText && root.findFocus() !== view) return
            val imm = helper.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
        }
    }

    private fun attach() {
        val window = activity.window
        val original: Window.Callback = window.callback
        window.callback = object : Window.Callback by original {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) onTouchDown(event)
                return original.dispatchTouchEvent(event)
            }
        }
    }

    private fun onTouchDown(event: MotionEvent) {
        val focused = activity.currentFocus as? EditText ?: return
        val bounds = Rect()
        focused.getGlobalVisibleRect(bounds)
        if (bounds.contains(event.rawX.toInt(), event.rawY.toInt())) return
        val root = activity.window.decorView as ViewGroup
        root.post { hideSoftInput(focused, this, root) }
    }
}
