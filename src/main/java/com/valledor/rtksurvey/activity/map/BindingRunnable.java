/*
 * Runs a scroll adjustment on a view binding that is held under a shared supertype and cast in the
 * branch. Type 0 treats it as the track library binding; any other type treats it as the waypoint
 * library binding, so binding and code must match.
 */
package com.valledor.rtksurvey.activity.map;

import com.valledor.rtksurvey.databinding.ActivityTrackLibraryBinding;
import com.valledor.rtksurvey.databinding.ActivityWaypointLibraryBinding;

public final class BindingRunnable implements Runnable {
    public final int type;
    public final J0.a_2 binding;

    public BindingRunnable(J0.a_2 binding, int type) {
        this.type = type;
        this.binding = binding;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                TrackLibraryActivity.scrollListAboveButtons((ActivityTrackLibraryBinding) this.binding);
                return;
            default:
                WaypointLibraryActivity.scrollByButtonsHeight((ActivityWaypointLibraryBinding) this.binding);
                return;
        }
    }
}
