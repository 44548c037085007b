/*
 * Sends a click to one of two static MapCoordinatePopupManager handlers, along with the captured
 * popup manager and activity.
 */
package com.valledor.rtksurvey.activity;

import android.view.View;

public final class PopupClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity.MapCoordinatePopupManager popupManager;
    public final MainActivity activity;

    public PopupClickListener(MainActivity.MapCoordinatePopupManager mapCoordinatePopupManager, MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.popupManager = mapCoordinatePopupManager;
        this.activity = mainActivity;
    }

    public final void onClick(View view) {
        // Mode 0 handles a waypoint view click. Every other mode runs the cancel-pin handler, so
        // the same class can be attached to both controls.
        switch (this.mode) {
            case 0:
                MainActivity.MapCoordinatePopupManager.onWaypointViewClick(this.popupManager, this.activity, view);
                return;
            default:
                MainActivity.MapCoordinatePopupManager.onCancelPinClick(this.popupManager, this.activity, view);
                return;
        }
    }
}
