/*
 * Forwards clicks on the water outlet pile measurement screen to the activity's static save or
 * upload handler, chosen by the id fixed at construction.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class WaterOutletPileMeasurementClickListener implements View.OnClickListener {
    public final int handlerId;
    /**
     * Passed along with the clicked view to whichever handler runs.
     */
    public final WaterOutletPileMeasurementActivity activity;

    public WaterOutletPileMeasurementClickListener(WaterOutletPileMeasurementActivity waterOutletPileMeasurementActivity, int i) {
        this.handlerId = i;
        this.activity = waterOutletPileMeasurementActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        WaterOutletPileMeasurementActivity waterOutletPileMeasurementActivity = this.activity;
        // The order is reversed from the save-screen listener: here 0 saves and any other id
        // uploads.
        switch (i) {
            case 0:
                WaterOutletPileMeasurementActivity.onSaveClick(waterOutletPileMeasurementActivity, view);
                break;
            default:
                WaterOutletPileMeasurementActivity.onUploadClick(waterOutletPileMeasurementActivity, view);
                break;
        }
    }
}
