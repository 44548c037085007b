/*
 * Routes clicks on the waypoint library screen to static handlers of WaypointLibraryActivity
 * through one listener class keyed by a type code. Codes 0 to 4 select sort, delete, derived, edit
 * and select-all; any other code cancels editing. The order matches TrackLibraryClickListener
 * except that code 2 calls onDerivedClick where the track listener exports.
 */
package com.valledor.rtksurvey.activity.map;

import android.view.View;

public final class WaypointLibraryClickListener implements View.OnClickListener {
    public final WaypointLibraryActivity activity;
    public final int type;

    public WaypointLibraryClickListener(WaypointLibraryActivity waypointLibraryActivity, int type) {
        this.type = type;
        this.activity = waypointLibraryActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        WaypointLibraryActivity waypointLibraryActivity = this.activity;
        // Unlike the track library listener, each handler here is static and receives the clicked
        // view as well as the activity.
        switch (type) {
            case 0:
                WaypointLibraryActivity.onSortClick(waypointLibraryActivity, view);
                return;
            case 1:
                WaypointLibraryActivity.onDeleteClick(waypointLibraryActivity, view);
                return;
            case 2:
                WaypointLibraryActivity.onDerivedClick(waypointLibraryActivity, view);
                return;
            case 3:
                WaypointLibraryActivity.onEditClick(waypointLibraryActivity, view);
                return;
            case 4:
                WaypointLibraryActivity.onSelectAllClick(waypointLibraryActivity, view);
                return;
            default:
                WaypointLibraryActivity.onCancelEditClick(waypointLibraryActivity, view);
                return;
        }
    }
}
