/*
 * Animator update listener for a SwipeMenuLayout. It sends each frame to the expand handler when
 * the code is 0 and to the collapse handler for any other code, passing the layout and the running
 * ValueAnimator.
 */
package com.valledor.common.uiwidgets;

import android.animation.ValueAnimator;

public final class SwipeMenuAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeMenuLayout swipeMenu;
    public final int operation;

    public SwipeMenuAnimationListener(SwipeMenuLayout swipeMenuLayout, int operation) {
        this.operation = operation;
        this.swipeMenu = swipeMenuLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.operation) {
            case 0:
                SwipeMenuLayout.onExpandAnimationUpdate(this.swipeMenu, valueAnimator);
                return;
            default:
                SwipeMenuLayout.onCollapseAnimationUpdate(this.swipeMenu, valueAnimator);
                return;
        }
    }
}
