/*
 * Handles the soft keyboard for an activity, reading focus, window and input service from the
 * feature's activity. It uses the same bounds, whitelist and visible-frame tests as the dialog
 * variant, and with no activity each method returns false or does nothing.
 */
package com.valledor.common.features.inputmethod

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.valledor.common.base.ComponentFeature
import com.valledor.common.utils.ScreenUtils
import java.lang.ref.WeakReference

class InputMethodFeature : ComponentFeature<Any>(), InputMethodHandler {
    /**
     * 获取视图位置
     */
    private fun getViewBounds(view: View): Rect {
        val leftTop = IntArray(2)
        view.getLocationInWindow(leftTop)
        val left = leftTop[0]
        val top = leftTop[1]
        val bottom = top + view.height
        val right = left + view.width
        return Rect(left, top, right, bottom)
    }

    /**
     * 获取是否存在布局中
     */
    private fun isInWhitelistedView(
        ev: MotionEvent,
        whitelistedViews: Set<WeakReference<View>>,
    ): Boolean {
        // True only if some whitelisted view that is still referenced contains the touch point; an
        // empty or fully cleared set gives false.
        val viewsToRemove = ArrayList<View>()

        for (viewWeakReference in whitelistedViews) {
            viewWeakReference.get()?.let { viewsToRemove.add(it) }
        }

        var isInPooledView = false
        if (viewsToRemove.isNotEmpty()) {
            isInPooledView = viewsToRemove.any {
                getViewBounds(it).contains(
                    ev.x.toInt(),
                    ev.y.toInt()
                )
            }
        }

        return isInPooledView
    }

    override fun hideSoftKeyboard() {
        val softKeys = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // HIDE_NOT_ALWAYS keeps the keyboard up when the user explicitly forced it open.
        softKeys?.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun isSoftShowing(): Boolean {
        // 获取当前屏幕内容的高度
        val screenHeight: Int = (activity?: return false).window.decorView.height
        // 获取View可见区域的bottom
        val rect = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        val statusBarHeight = ScreenUtils.getStatusBarHeight(
            activity ?: return false
        )
        // Example: height 2000 and status bar 60; a bottom of 2000 or 1940 means no keyboard, 1200
        // is below 1332 (2000/3*2) and counts as showing, and 1500 does not.
        return screenHeight !=
                rect.bottom && screenHeight - statusBarHeight !=
                rect.bottom && screenHeight / 3 * 2 >
                rect.bottom
    }

    override fun shouldHideSoftKeyboard(
        ev: MotionEvent,
        whitelistedViews: Set<WeakReference<View>>,
    ): Boolean {
        // Only the press that starts a gesture is examined; move and up events return false.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = activity?.currentFocus
            if (v is EditText) {
                val next = !getViewBounds(v).contains(
                    ev.x.toInt(),
                    ev.y.toInt()
                )
                // Hide only when the touch falls outside the focused EditText and outside every
                // whitelisted view.
                return next && !isInWhitelistedView(ev, whitelistedViews)
            }
        }

        return false
    }
}
