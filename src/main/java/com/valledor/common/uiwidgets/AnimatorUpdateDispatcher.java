/*
 * Animator update listener that lets four custom views (compass, dashboard, vertical scroll picker
 * and wave side bar) share one class. On each animation frame it passes the running ValueAnimator
 * to the chosen view's static handleAnimationUpdate.
 */
package com.valledor.common.uiwidgets;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int operation;

    public AnimatorUpdateDispatcher(View view, int operation) {
        this.operation = operation;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The view is cast on every frame, so a code whose view type does not match fails on the
        // first frame. Codes above 2 or below 0 use WaveSideBarView.
        switch (this.operation) {
            case 0:
                CompassView.handleAnimationUpdate((CompassView) this.view, valueAnimator);
                return;
            case 1:
                DashboardView.handleAnimationUpdate((DashboardView) this.view, valueAnimator);
                return;
            case 2:
                VerticalScrollPickerView.handleAnimationUpdate((VerticalScrollPickerView) this.view, valueAnimator);
                return;
            default:
                WaveSideBarView.handleAnimationUpdate((WaveSideBarView) this.view, valueAnimator);
                return;
        }
    }
}
