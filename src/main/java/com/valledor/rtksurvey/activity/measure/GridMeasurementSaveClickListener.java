/*
 * Sends a click on the grid save screen to the activity's upload or save method, selected by the
 * id given at construction.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class GridMeasurementSaveClickListener implements View.OnClickListener {
    public final int handlerId;
    public final GridMeasurementSaveActivity activity;

    public GridMeasurementSaveClickListener(GridMeasurementSaveActivity gridMeasurementSaveActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = gridMeasurementSaveActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // These instance methods take no arguments, so the clicked view is not used; any id other
        // than 0 saves.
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
