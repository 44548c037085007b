/*
 * Forwards clicks on the A-B straight line measurement screen to the activity's static mark-point
 * handlers, passing the binding captured at construction together with the clicked view.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

import com.valledor.rtksurvey.databinding.ActivityAbStraightLineMeasurementBinding;

public final class ABStraightLineMeasurementClickListener implements View.OnClickListener {
    public final int handlerId;
    public final ABStraightLineMeasurementActivity activity;
    /**
     * Kept for the lifetime of the listener and handed unchanged to both handlers.
     */
    public final ActivityAbStraightLineMeasurementBinding binding;

    public ABStraightLineMeasurementClickListener(ABStraightLineMeasurementActivity aBStraightLineMeasurementActivity, ActivityAbStraightLineMeasurementBinding activityAbStraightLineMeasurementBinding, int i) {
        this.handlerId = i;
        this.activity = aBStraightLineMeasurementActivity;
        this.binding = activityAbStraightLineMeasurementBinding;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        ActivityAbStraightLineMeasurementBinding activityAbStraightLineMeasurementBinding = this.binding;
        ABStraightLineMeasurementActivity aBStraightLineMeasurementActivity = this.activity;
        // Two-way split: id 0 marks point A, and every other id marks point B, so instances built
        // with 1, 2 or -1 all reach onMarkPointBClicked.
        switch (i) {
            case 0:
                ABStraightLineMeasurementActivity.onMarkPointAClicked(aBStraightLineMeasurementActivity, activityAbStraightLineMeasurementBinding, view);
                break;
            default:
                ABStraightLineMeasurementActivity.onMarkPointBClicked(aBStraightLineMeasurementActivity, activityAbStraightLineMeasurementBinding, view);
                break;
        }
    }
}
