/*
 * Forwards an activity result to a static MapCoordinatePopupManager handler, together with the
 * popup manager and activity captured at construction.
 */
package com.valledor.rtksurvey.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class MapPopupResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity.MapCoordinatePopupManager popupManager;
    public final MainActivity activity;

    public MapPopupResultCallback(MainActivity mainActivity, MainActivity.MapCoordinatePopupManager mapCoordinatePopupManager) {
        this.popupManager = mapCoordinatePopupManager;
        this.activity = mainActivity;

    }

    /**
     * Register this only with a launcher that delivers an ActivityResult, such as
     * StartActivityForResult.
     */
    @Override
    public final void onActivityResult(ActivityResult result) {
        // The handler takes the popup manager first, then the activity, then the result, which is
        // not the constructor's activity-first order.
        MainActivity.MapCoordinatePopupManager.handleWaypointDetailResult(this.popupManager, this.activity, result);
    }
}
