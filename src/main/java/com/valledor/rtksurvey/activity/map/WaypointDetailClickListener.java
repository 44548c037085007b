/*
 * Dispatches clicks on the waypoint detail screen to static handlers of WaypointDetailActivity,
 * passing the activity and clicked view. Code 0 switches the coordinate type, code 1 opens point
 * identification, and any other code saves.
 */
package com.valledor.rtksurvey.activity.map;

import android.view.View;

public final class WaypointDetailClickListener implements View.OnClickListener {
    public final WaypointDetailActivity activity;
    public final int type;

    public WaypointDetailClickListener(WaypointDetailActivity waypointDetailActivity, int type) {
        this.type = type;
        this.activity = waypointDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        WaypointDetailActivity waypointDetailActivity = this.activity;
        // Save is the fallback, so a listener built with an unexpected code saves instead of
        // failing.
        switch (type) {
            case 0:
                WaypointDetailActivity.onCoordinateTypeSwitchClick(waypointDetailActivity, view);
                return;
            case 1:
                WaypointDetailActivity.onPointIdentificationClick(waypointDetailActivity, view);
                return;
            default:
                WaypointDetailActivity.onSaveClick(waypointDetailActivity, view);
                return;
        }
    }
}
