/*
 * Routes clicks on the height difference measurement screen to one of two static handlers on the
 * activity, chosen by the id fixed at construction, with the clicked view passed through.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class HeightDifferenceMeasurementClickListener implements View.OnClickListener {
    public final int handlerId;
    /**
     * The activity passed to the static handler on each click.
     */
    public final HeightDifferenceMeasurementActivity activity;

    public HeightDifferenceMeasurementClickListener(HeightDifferenceMeasurementActivity heightDifferenceMeasurementActivity, int i) {
        this.handlerId = i;
        this.activity = heightDifferenceMeasurementActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        HeightDifferenceMeasurementActivity heightDifferenceMeasurementActivity = this.activity;
        // Id 0 runs the reference height handler; every other id goes to onGraphRangeClick.
        switch (i) {
            case 0:
                HeightDifferenceMeasurementActivity.onReferenceHeightClick(heightDifferenceMeasurementActivity, view);
                break;
            default:
                HeightDifferenceMeasurementActivity.onGraphRangeClick(heightDifferenceMeasurementActivity, view);
                break;
        }
    }
}
