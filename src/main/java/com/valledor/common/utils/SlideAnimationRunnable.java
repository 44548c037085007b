/*
 * Packages an end-of-animation callback for one RecyclerView item as a plain Runnable, capturing
 * the holder and its animator until the runnable executes.
 */
package com.valledor.common.utils;

import androidx.recyclerview.widget.RecyclerView;

public final class SlideAnimationRunnable implements Runnable {
    public final int mode;
    public final RecyclerView.ViewHolder viewHolder;
    public final SimpleSlideItemAnimator animator;

    public SlideAnimationRunnable(RecyclerView.ViewHolder viewHolder, SimpleSlideItemAnimator simpleSlideItemAnimator, int mode) {
        this.mode = mode;
        this.viewHolder = viewHolder;
        this.animator = simpleSlideItemAnimator;
    }

    public final void run() {
        // Mode 0 runs the remove-end callback. Any other mode, not just 1, runs the add-end
        // callback, and both receive the same holder and animator.
        switch (this.mode) {
            case 0:
                SimpleSlideItemAnimator.Companion.animateRemoveEnd(this.viewHolder, this.animator);
                return;
            default:
                SimpleSlideItemAnimator.Companion.animateAddEnd(this.viewHolder, this.animator);
                return;
        }
    }
}
