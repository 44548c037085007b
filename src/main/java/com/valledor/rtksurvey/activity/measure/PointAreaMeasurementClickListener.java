/*
 * Routes clicks on the point area measurement screen to the activity's static handlers by the id
 * fixed at construction, forwarding the clicked view.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class PointAreaMeasurementClickListener implements View.OnClickListener {
    public final int handlerId;
    /**
     * Passed to the chosen static handler as its first argument.
     */
    public final PointAreaMeasurementActivity activity;

    public PointAreaMeasurementClickListener(PointAreaMeasurementActivity pointAreaMeasurementActivity, int i) {
        this.handlerId = i;
        this.activity = pointAreaMeasurementActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        PointAreaMeasurementActivity pointAreaMeasurementActivity = this.activity;
        // Id 0 calls openMeasurementRecord; any other id calls showElementControlDialog.
        switch (i) {
            case 0:
                PointAreaMeasurementActivity.openMeasurementRecord(pointAreaMeasurementActivity, view);
                break;
            default:
                PointAreaMeasurementActivity.showElementControlDialog(pointAreaMeasurementActivity, view);
                break;
        }
    }
}
