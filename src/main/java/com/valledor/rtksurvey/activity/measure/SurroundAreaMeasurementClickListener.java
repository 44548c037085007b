/*
 * Forwards clicks on the surround area measurement screen to two instance methods of the activity,
 * chosen by the id given at construction and each receiving the clicked view.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class SurroundAreaMeasurementClickListener implements View.OnClickListener {
    public final int handlerId;
    public final SurroundAreaMeasurementActivity activity;

    public SurroundAreaMeasurementClickListener(SurroundAreaMeasurementActivity surroundAreaMeasurementActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = surroundAreaMeasurementActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Id 0 calls openMeasurementRecord; any other id calls showElementControlDialog.
        switch (this.handlerId) {
            case 0:
                this.activity.openMeasurementRecord(view);
                break;
            default:
                this.activity.showElementControlDialog(view);
                break;
        }
    }
}
