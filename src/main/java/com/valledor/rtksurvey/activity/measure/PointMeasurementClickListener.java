/*
 * Forwards clicks on the point measurement screen to instance methods of the activity, picked by
 * the id given at construction; each method receives the clicked view.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class PointMeasurementClickListener implements View.OnClickListener {
    public final int handlerId;
    /**
     * Receiver of every call; the handlers are invoked on this instance directly rather than
     * through static methods.
     */
    public final PointMeasurementActivity activity;

    public PointMeasurementClickListener(PointMeasurementActivity pointMeasurementActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = pointMeasurementActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 to 3 have their own handlers; every other id, not only 4, reaches
        // onValueFormatClick.
        switch (this.handlerId) {
            case 0:
                this.activity.onTiltUsageToggleClick(view);
                break;
            case 1:
                this.activity.onCoordinatePointLibraryClick(view);
                break;
            case 2:
                this.activity.onElementControlClick(view);
                break;
            case 3:
                this.activity.onDeltaFormatClick(view);
                break;
            default:
                this.activity.onValueFormatClick(view);
                break;
        }
    }
}
