/*
 * Defers a base-station list visibility update so it can run later, choosing one of two handlers
 * by a type code fixed at construction. Type 0 goes to the handler nested under
 * updateBaseStationListForIceCorsMqtt. Any other value goes to the one under
 * updateBaseStationListForIceCorsNtrip. Position, station name and container pass through
 * unchanged.
 */
package com.valledor.rtksurvey.activity.device;

import android.widget.LinearLayout;

public final class BaseStationListRunnable implements Runnable {
    public final int type;
    public final LinearLayout container;
    public final int position;
    public final String stationName;

    public BaseStationListRunnable(int position, String stationName, LinearLayout container, int type) {
        this.type = type;
        this.position = position;
        this.stationName = stationName;
        this.container = container;
    }

    @Override
    public final void run() {
        // Any type other than 0, including a negative one, takes the default branch.
        switch (this.type) {
            case 0:
                RtkNetworkProtocolActivity$updateBaseStationListForIceCorsMqtt$1$1.updateVisibility(this.position, this.stationName, this.container);
                return;
            default:
                RtkNetworkProtocolActivity$updateBaseStationListForIceCorsNtrip$1$1.updateVisibility(this.position, this.stationName, this.container);
                return;
        }
    }
}
