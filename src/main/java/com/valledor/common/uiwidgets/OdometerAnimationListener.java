/*
 * Animator update listener for an OdometerView's two animators. Code 0 sends each frame to the
 * handler tied to initValueAnimator, and any other code to the one tied to initPointerAnimator,
 * each called with the view and the running ValueAnimator.
 */
package com.valledor.common.uiwidgets;

import android.animation.ValueAnimator;

public final class OdometerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final OdometerView odometer;
    public final int operation;

    public OdometerAnimationListener(OdometerView odometerView, int operation) {
        this.operation = operation;
        this.odometer = odometerView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int operation = this.operation;
        OdometerView odometerView = this.odometer;
        switch (operation) {
            case 0:
                OdometerView.access$initValueAnimator$lambda$21(odometerView, valueAnimator);
                return;
            default:
                OdometerView.access$initPointerAnimator$lambda$17(odometerView, valueAnimator);
                return;
        }
    }
}
