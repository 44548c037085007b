package com.valledor.rtksurvey.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class MapPopupResultCallback implements ActivityResultCallback {
    public final MainActivity.MapCoordinatePopupManager popupManager;
    public final MainActivity activity;

    public MapPopupResultCallback(MainActivity mainActivity, MainActivity.MapCoordinatePopupManager mapCoordinatePopupManager) {
        this.popupManager = mapCoordinatePopupManager;
        this.activity = mainActivity;

    }

    /**
     * The result is cast to ActivityResult, so register this only with a launcher that delivers
     * one, such as StartActivityForResult.
     */
    @Override
    public final void onActivityResult(Object result) {
        MainActivity.MapCoordinatePopupManager.handleWaypointDetailResult(this.popupManager, this.activity, (ActivityResult) result);
    }
}
