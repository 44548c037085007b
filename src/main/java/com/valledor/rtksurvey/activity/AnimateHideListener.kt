/*
 * Waits for the coordinate popup's hide animation to end, then asks the popup manager to reset its
 * state.
 */
package com.valledor.rtksurvey.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class AnimateHideListener(private val manager: MainActivity.MapCoordinatePopupManager) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // 动画完成后的重置操作
        manager.resetState()
    }
}
