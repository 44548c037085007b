/*
 * Runs onLayout once after the next global layout pass, removing the listener first. If the tree
 * observer is no longer alive, onLayout runs immediately instead.
 */
package com.valledor.common.base

import android.view.View
import android.view.ViewTreeObserver

fun View.waitForLayout(onLayout: () -> Unit) {
    if (viewTreeObserver.isAlive) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                onLayout()
            }
        })
    } else {
      onLayout()
    }
}
