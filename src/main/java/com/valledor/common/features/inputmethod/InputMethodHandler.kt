/*
 * Contract for activity and dialog features: hide the soft keyboard, report whether it is showing,
 * and judge whether a touch should hide it.
 */
package com.valledor.common.features.inputmethod

import android.view.MotionEvent
import android.view.View
import java.lang.ref.WeakReference

interface InputMethodHandler {
    /**
     * 隐藏软键盘
     */
    fun hideSoftKeyboard()

    /**
     * 当前是否显示软盘
     */
    fun isSoftShowing(): Boolean

    fun shouldHideSoftKeyboard(ev: MotionEvent, whitelistedViews: Set<WeakReference<View>>): Boolean
}
