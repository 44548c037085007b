/*
 * Forwards clicks on the location-sharing map screen to one of two static handlers on
 * LocationSharingMapActivity. Type 0 selects the map element control handler; any other type
 * selects the value column handler, with the activity and clicked view passed unchanged.
 */
package com.valledor.rtksurvey.activity.map;

import android.view.View;

public final class LocationSharingMapClickListener implements View.OnClickListener {
    public final LocationSharingMapActivity activity;
    public final int type;

    public LocationSharingMapClickListener(LocationSharingMapActivity locationSharingMapActivity, int type) {
        this.type = type;
        this.activity = locationSharingMapActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        LocationSharingMapActivity locationSharingMapActivity = this.activity;
        switch (type) {
            case 0:
                LocationSharingMapActivity.onMapElementControlClick(locationSharingMapActivity, view);
                return;
            default:
                LocationSharingMapActivity.onValueColumnClick(locationSharingMapActivity, view);
                return;
        }
    }
}
