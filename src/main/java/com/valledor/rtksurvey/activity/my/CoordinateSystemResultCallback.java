/*
 * Receives a launched activity's result for CoordinateSystemActivity and hands it, cast to
 * ActivityResult, to the grid or geoid file-selection handler picked by the selector.
 */
package com.valledor.rtksurvey.activity.my;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class CoordinateSystemResultCallback implements ActivityResultCallback {
    public final int selector;
    public final CoordinateSystemActivity activity;

    public CoordinateSystemResultCallback(CoordinateSystemActivity coordinateSystemActivity, int selector) {
        this.selector = selector;
        this.activity = coordinateSystemActivity;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Selector 0 goes to the grid handler and any other value to the geoid handler. A result
        // that is not an ActivityResult fails the cast with ClassCastException.
        switch (this.selector) {
            case 0:
                CoordinateSystemActivity.gridFileSelectorLauncher$lambda$0(this.activity, (ActivityResult) result);
                return;
            default:
                CoordinateSystemActivity.geoidFileSelectorLauncher$lambda$1(this.activity, (ActivityResult) result);
        }
    }
}
