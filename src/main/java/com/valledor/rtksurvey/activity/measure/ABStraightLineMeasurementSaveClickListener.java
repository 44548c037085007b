/*
 * Dispatches clicks on the A-B straight line save screen to the activity's static handlers by the
 * id given at construction, forwarding the clicked view.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class ABStraightLineMeasurementSaveClickListener implements View.OnClickListener {
    public final int handlerId;
    /**
     * The activity whose static handlers receive this listener's clicks; set once in the
     * constructor.
     */
    public final ABStraightLineMeasurementSaveActivity activity;

    public ABStraightLineMeasurementSaveClickListener(ABStraightLineMeasurementSaveActivity aBStraightLineMeasurementSaveActivity, int i) {
        this.handlerId = i;
        this.activity = aBStraightLineMeasurementSaveActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        ABStraightLineMeasurementSaveActivity aBStraightLineMeasurementSaveActivity = this.activity;
        // The numbering differs from the curve save listener: here 0 and 1 are the point A and B
        // coordinate handlers, 2 uploads, and any other id saves.
        switch (i) {
            case 0:
                ABStraightLineMeasurementSaveActivity.onPointACoordinateClick(aBStraightLineMeasurementSaveActivity, view);
                break;
            case 1:
                ABStraightLineMeasurementSaveActivity.onPointBCoordinateClick(aBStraightLineMeasurementSaveActivity, view);
                break;
            case 2:
                ABStraightLineMeasurementSaveActivity.onUploadClick(aBStraightLineMeasurementSaveActivity, view);
                break;
            default:
                ABStraightLineMeasurementSaveActivity.onSaveClick(aBStraightLineMeasurementSaveActivity, view);
                break;
        }
    }
}
