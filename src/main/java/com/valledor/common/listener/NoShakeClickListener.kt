package com.valledor.common.listener

import android.os.SystemClock

/**
 * Debounces clicks: proceedClick passes the item to onSingleClick only when at least intervalMs
 * has passed since the last accepted click; clicks inside the interval go to onFastClick.
 */
abstract class NoShakeClickListener(private val intervalMs: Long = 500L) {

    private var lastClickTime = 0L

    fun proceedClick(item: Any?) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= intervalMs) {
            lastClickTime = now
            onSingleClick(item)
        } else {
            onFastClick(item)
        }
    }

    open fun onSingleClick(item: Any?) {}

    open fun onFastClick(item: Any?) {}
}
