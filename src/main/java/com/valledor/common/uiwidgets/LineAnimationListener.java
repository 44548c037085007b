/*
 * Animator update listener for the connecting lines of a VerticalStepView. It keeps one
 * LineAnimation and its owning view, and on every frame passes both, with the ValueAnimator, to
 * the view's backward or forward line update. The code is fixed when the listener is built, so one
 * listener always drives one direction.
 */
package com.valledor.common.uiwidgets;

import android.animation.ValueAnimator;

public final class LineAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final VerticalStepView.LineAnimation animation;
    public final VerticalStepView stepView;
    public final int operation;

    public LineAnimationListener(VerticalStepView.LineAnimation lineAnimation, VerticalStepView verticalStepView, int operation) {
        this.operation = operation;
        this.animation = lineAnimation;
        this.stepView = verticalStepView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int operation = this.operation;
        VerticalStepView verticalStepView = this.stepView;
        VerticalStepView.LineAnimation lineAnimation = this.animation;
        // Code 0 selects backward, and any other code selects forward.
        switch (operation) {
            case 0:
                VerticalStepView.access$onBackwardLineUpdate(lineAnimation, verticalStepView, valueAnimator);
                return;
            default:
                VerticalStepView.access$onForwardLineUpdate(lineAnimation, verticalStepView, valueAnimator);
                return;
        }
    }
}
