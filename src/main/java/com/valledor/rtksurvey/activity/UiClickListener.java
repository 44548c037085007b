/*
 * One listener type handles three clicks. Modes 0 and 1 go to the popup manager's height-request
 * and save-current handlers, and every other mode goes to UIManager's random-location handler.
 */
package com.valledor.rtksurvey.activity;

import android.view.View;

/**
 * 根据传入的 mode 分发点击事件。
 */
public final class UiClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Must be a MapCoordinatePopupManager for modes 0 and 1 and a MainActivity for any other mode,
     * because onClick casts it by mode.
     */
    public final Object target;

    public UiClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MainActivity.MapCoordinatePopupManager.onHeightRequestClick((MainActivity.MapCoordinatePopupManager) target, view);
                return;
            case 1:
                MainActivity.MapCoordinatePopupManager.onSaveCurrentClick((MainActivity.MapCoordinatePopupManager) target, view);
                return;
            default:
                MainActivity.UIManager.onRandomLocationClick((MainActivity) target, view);
                return;
        }
    }
}
