package com.valledor.common.utils;

import androidx.recyclerview.widget.T0_2;

/**
 * Deferred finisher for a slide animation. Mode 0 finishes a remove animation and every other
 * value finishes an add animation.
 */
public final class SlideAnimationRunnable implements Runnable {
    public final int mode;
    public final T0_2 viewHolder;
    public final SimpleSlideItemAnimator animator;

    public SlideAnimationRunnable(T0_2 viewHolder, SimpleSlideItemAnimator simpleSlideItemAnimator, int mode) {
        this.mode = mode;
        this.viewHolder = viewHolder;
        this.animator = simpleSlideItemAnimator;
    }

    public final void run() {
        int i = this.mode;
        SimpleSlideItemAnimator simpleSlideItemAnimator = this.animator;
        T0_2 viewHolder = this.viewHolder;
        // Only 0 selects removal; an unknown mode takes the add path.
        switch (i) {
            case 0:
                SimpleSlideItemAnimator.finishRemoveAnimation(viewHolder, simpleSlideItemAnimator);
                return;
            default:
                SimpleSlideItemAnimator.finishAddAnimation(viewHolder, simpleSlideItemAnimator);
                return;
        }
    }
}
