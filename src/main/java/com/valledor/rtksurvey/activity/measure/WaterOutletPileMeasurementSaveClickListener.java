/*
 * Sends a click on the water outlet pile save screen to the activity's upload or save instance
 * method, selected by the id given at construction.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class WaterOutletPileMeasurementSaveClickListener implements View.OnClickListener {
    public final int handlerId;
    public final WaterOutletPileMeasurementSaveActivity activity;

    public WaterOutletPileMeasurementSaveClickListener(WaterOutletPileMeasurementSaveActivity waterOutletPileMeasurementSaveActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = waterOutletPileMeasurementSaveActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Neither method takes the view, so it is ignored; id 0 uploads and any other id saves.
        switch (this.handlerId) {
            case 0:
                this.activity.onUploadClick();
                break;
            default:
                this.activity.onSaveClick();
                break;
        }
    }
}
