package com.valledor.rtksurvey.activity.measure;

import android.view.View;

/**
 * Five actions for the point measurement screen: tilt toggle, point library, element control, and
 * the delta and value format handlers.
 */
public final class PointMeasurementClickListener implements View.OnClickListener {
    public final int handlerId;
    public final PointMeasurementActivity activity;

    public PointMeasurementClickListener(PointMeasurementActivity pointMeasurementActivity, int i) {
        this.handlerId = i;
        this.activity = pointMeasurementActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        PointMeasurementActivity pointMeasurementActivity = this.activity;
        // Ids 0 to 3 are explicit, so the value format handler is also the fallback for any id
        // outside that range.
        switch (i) {
            case 0:
                pointMeasurementActivity.onTiltUsageToggleClick(view);
                break;
            case 1:
                pointMeasurementActivity.onCoordinatePointLibraryClick(view);
                break;
            case 2:
                pointMeasurementActivity.onElementControlClick(view);
                break;
            case 3:
                pointMeasurementActivity.onDeltaFormatClick(view);
                break;
            default:
                pointMeasurementActivity.onValueFormatClick(view);
                break;
        }
    }
}
