/*
 * Handles the soft keyboard for a dialog. It hides the keyboard through the dialog's focused
 * window token and judges whether the keyboard is showing from the owning activity's visible
 * display frame. shouldHideSoftKeyboard tests an ACTION_DOWN point against the focused EditText
 * and a set of weakly held whitelisted views. Every lookup goes through the nullable dialog, so
 * with no dialog each method returns false or does nothing.
 */
package com.valledor.common.features.inputmethod

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.valledor.common.base.ComponentFeature
import com.valledor.common.utils.ScreenUtils
import java.lang.ref.WeakReference

class DialogInputMethodFeature : ComponentFeature<Any>(), InputMethodHandler {

    /**
     * Unwraps at most one ContextWrapper layer, so a context nested more deeply, or a missing
     * dialog, yields null.
     */
    private fun getActivityFromDialog(): Activity? {
        val context: Context? = this.dialog?.context
        return if (context is Activity) {
            context
        } else if (context is ContextWrapper) {
            val baseContext = context.baseContext
            if (baseContext is Activity) {
                baseContext
            } else null
        } else null
    }

    /**
     * Uses window coordinates; for example, a view at (10, 40) of size 100x50 gives Rect(10, 40,
     * 110, 90).
     */
    private fun getViewBounds(view: View): Rect {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        return Rect(left, top, left + view.width, top + view.height)
    }

    /**
     * 是否处于白名单 View 中
     */
    private fun isInWhitelistedView(ev: MotionEvent, whitelistedViews: Set<WeakReference<View>>): Boolean {
        // Collects only views still referenced; cleared WeakReferences are skipped, so a fully
        // cleared set gives false.
        val viewsToRemove = ArrayList<View>()
        for (viewWeakReference in whitelistedViews) {
            viewWeakReference.get()?.let { viewsToRemove.add(it) }
        }
        // 判断触摸点是否在白名单内
        return viewsToRemove.isNotEmpty() && viewsToRemove.any { view: View ->
            getViewBounds(view).contains(
                ev.x.toInt(),
                ev.y.toInt()
            )
        }
    }

    override fun hideSoftKeyboard() {
        val imm = dialog?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(dialog?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun isSoftShowing(): Boolean {
        dialog?.let {
            val activity = getActivityFromDialog() ?: return false
            val screenHeight = activity.window?.decorView?.height ?: return false
            val rect = Rect()
            activity.window?.decorView?.getWindowVisibleDisplayFrame(rect)
            // Showing means the visible bottom differs from both the full height and the height
            // minus the status bar, and lies below two thirds of it. The integer division happens
            // first, so height 1800 needs bottom under 1200.
            return screenHeight != rect.bottom && screenHeight - ScreenUtils.getStatusBarHeight(it.context) != rect.bottom && screenHeight / 3 * 2 > rect.bottom
        }
        return false
    }

    override fun shouldHideSoftKeyboard(ev: MotionEvent, whitelistedViews: Set<WeakReference<View>>): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view: View? = dialog?.currentFocus
            // Only a focused EditText can trigger hiding; any other focus, or none, returns false.
            val editText = view as? EditText ?: return false
            return if (!getViewBounds(editText).contains(
                    ev.x.toInt(),
                    ev.y.toInt()
                ) && !isInWhitelistedView(ev, whitelistedViews)
            ) {
                true
            } else {
                false
            }
        }
        return false
    }
}
