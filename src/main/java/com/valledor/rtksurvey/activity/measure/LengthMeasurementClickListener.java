/*
 * Forwards clicks on the length measurement screen to the activity's static handlers by the id set
 * at construction.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class LengthMeasurementClickListener implements View.OnClickListener {
    public final int handlerId;
    /**
     * Passed as-is to the chosen handler on every click.
     */
    public final LengthMeasurementActivity activity;

    public LengthMeasurementClickListener(LengthMeasurementActivity lengthMeasurementActivity, int i) {
        this.handlerId = i;
        this.activity = lengthMeasurementActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        LengthMeasurementActivity lengthMeasurementActivity = this.activity;
        // Id 0 runs the record button handler; any other id, for example 1 or 5, runs
        // onMapElementControlClick.
        switch (i) {
            case 0:
                LengthMeasurementActivity.onRecordButtonClick(lengthMeasurementActivity, view);
                break;
            default:
                LengthMeasurementActivity.onMapElementControlClick(lengthMeasurementActivity, view);
                break;
        }
    }
}
