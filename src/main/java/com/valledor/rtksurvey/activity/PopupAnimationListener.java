/*
 * Applies each ValueAnimator frame to a LinearLayout through one of four MapCoordinatePopupManager
 * height updaters. This lets a single class serve the show and hide animations of both the popup
 * root and its inner layout.
 */
package com.valledor.rtksurvey.activity;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

public final class PopupAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final LinearLayout view;

    public PopupAnimationListener(LinearLayout linearLayout, int mode) {
        this.mode = mode;
        this.view = linearLayout;

    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Modes 0 and 1 are the root and layout show updates, and mode 2 is the root hide update.
        // Any value other than 0, 1 or 2 falls through to the layout hide update.
        switch (this.mode) {
            case 0:
                MainActivity.MapCoordinatePopupManager.updateShowRootHeight(this.view, valueAnimator);
                return;
            case 1:
                MainActivity.MapCoordinatePopupManager.updateShowLayoutHeight(this.view, valueAnimator);
                return;
            case 2:
                MainActivity.MapCoordinatePopupManager.updateHideRootHeight(this.view, valueAnimator);
                return;
            default:
                MainActivity.MapCoordinatePopupManager.updateHideLayoutHeight(this.view, valueAnimator);
                return;
        }
    }
}
