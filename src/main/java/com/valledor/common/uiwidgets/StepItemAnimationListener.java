/*
 * Animator update listener for the fade animations of one step in a VerticalStepView. It holds the
 * StepItem and its owning view and passes each frame to one of four alpha updates. Codes 0 and 1
 * drive the backward text and circle fades, code 2 the forward circle fade, and any other code the
 * forward text fade.
 */
package com.valledor.common.uiwidgets;

import android.animation.ValueAnimator;

public final class StepItemAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final VerticalStepView.StepItem item;
    public final VerticalStepView stepView;
    public final int operation;

    public StepItemAnimationListener(VerticalStepView.StepItem stepItem, VerticalStepView verticalStepView, int operation) {
        this.operation = operation;
        this.item = stepItem;
        this.stepView = verticalStepView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int operation = this.operation;
        VerticalStepView verticalStepView = this.stepView;
        VerticalStepView.StepItem stepItem = this.item;
        // The ordering is not symmetric: text comes before circle for backward, but circle comes
        // before text for forward.
        switch (operation) {
            case 0:
                VerticalStepView.access$onBackwardTextAlphaUpdate(stepItem, verticalStepView, valueAnimator);
                return;
            case 1:
                VerticalStepView.access$onBackwardCircleAlphaUpdate(stepItem, verticalStepView, valueAnimator);
                return;
            case 2:
                VerticalStepView.access$onForwardCircleAlphaUpdate(stepItem, verticalStepView, valueAnimator);
                return;
            default:
                VerticalStepView.access$onForwardTextAlphaUpdate(stepItem, verticalStepView, valueAnimator);
                return;
        }
    }
}
