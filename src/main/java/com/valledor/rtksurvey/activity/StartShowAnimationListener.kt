/*
 * Clears the coordinate popup manager's animating flag when the show animation ends; no other
 * animation event is handled.
 */
package com.valledor.rtksurvey.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class StartShowAnimationListener(private val manager: MainActivity.MapCoordinatePopupManager) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        manager.isAnimating = false
    }
}
