/*
 * Sends clicks on the A-B curve measurement screen to the activity's static point handlers,
 * handing them the view binding captured at construction along with the clicked view.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

import com.valledor.rtksurvey.databinding.ActivityAbCurveMeasurementBinding;

public final class ABCurveMeasurementClickListener implements View.OnClickListener {
    public final int handlerId;
    public final ABCurveMeasurementActivity activity;
    /**
     * Stored alongside the activity and passed unchanged to whichever point handler runs.
     */
    public final ActivityAbCurveMeasurementBinding binding;

    /**
     * The id comes last in the argument list, after the activity and the binding.
     */
    public ABCurveMeasurementClickListener(ABCurveMeasurementActivity aBCurveMeasurementActivity, ActivityAbCurveMeasurementBinding activityAbCurveMeasurementBinding, int i) {
        this.handlerId = i;
        this.activity = aBCurveMeasurementActivity;
        this.binding = activityAbCurveMeasurementBinding;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        ActivityAbCurveMeasurementBinding activityAbCurveMeasurementBinding = this.binding;
        ABCurveMeasurementActivity aBCurveMeasurementActivity = this.activity;
        // Only id 0 reaches onPointAClicked; every other id, not just 1, reaches onPointBClicked.
        switch (i) {
            case 0:
                ABCurveMeasurementActivity.onPointAClicked(aBCurveMeasurementActivity, activityAbCurveMeasurementBinding, view);
                break;
            default:
                ABCurveMeasurementActivity.onPointBClicked(aBCurveMeasurementActivity, activityAbCurveMeasurementBinding, view);
                break;
        }
    }
}
