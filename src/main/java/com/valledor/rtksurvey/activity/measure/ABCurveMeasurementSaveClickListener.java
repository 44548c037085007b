/*
 * Dispatches clicks on the A-B curve save screen to one of four static handlers on the activity,
 * picked by the id given at construction and passed the clicked view.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class ABCurveMeasurementSaveClickListener implements View.OnClickListener {
    public final int handlerId;
    public final ABCurveMeasurementSaveActivity activity;

    public ABCurveMeasurementSaveClickListener(ABCurveMeasurementSaveActivity aBCurveMeasurementSaveActivity, int i) {
        this.handlerId = i;
        this.activity = aBCurveMeasurementSaveActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        ABCurveMeasurementSaveActivity aBCurveMeasurementSaveActivity = this.activity;
        // Ids 0, 1 and 2 select upload, point A coordinate and point B coordinate; any other id,
        // not only 3, runs onSaveButtonClick, so renumbering a case changes which button saves.
        switch (i) {
            case 0:
                ABCurveMeasurementSaveActivity.onUploadButtonClick(aBCurveMeasurementSaveActivity, view);
                break;
            case 1:
                ABCurveMeasurementSaveActivity.onPointACoordinateClick(aBCurveMeasurementSaveActivity, view);
                break;
            case 2:
                ABCurveMeasurementSaveActivity.onPointBCoordinateClick(aBCurveMeasurementSaveActivity, view);
                break;
            default:
                ABCurveMeasurementSaveActivity.onSaveButtonClick(aBCurveMeasurementSaveActivity, view);
                break;
        }
    }
}
