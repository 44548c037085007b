/*
 * Dispatches clicks on the point measurement detail screen to three static handlers on the
 * activity, selected by the id stored at construction, with the clicked view passed through.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class PointMeasurementDetailClickListener implements View.OnClickListener {
    public final int handlerId;
    public final PointMeasurementDetailActivity activity;

    public PointMeasurementDetailClickListener(PointMeasurementDetailActivity pointMeasurementDetailActivity, int i) {
        this.handlerId = i;
        this.activity = pointMeasurementDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        PointMeasurementDetailActivity pointMeasurementDetailActivity = this.activity;
        // Id 0 is the coordinate type handler and 1 the point identification handler; any other id
        // runs onSaveClick, so an unexpected id would save.
        switch (i) {
            case 0:
                PointMeasurementDetailActivity.onCoordinateTypeClick(pointMeasurementDetailActivity, view);
                break;
            case 1:
                PointMeasurementDetailActivity.onPointIdentificationClick(pointMeasurementDetailActivity, view);
                break;
            default:
                PointMeasurementDetailActivity.onSaveClick(pointMeasurementDetailActivity, view);
                break;
        }
    }
}
