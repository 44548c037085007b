/*
 * Forwards clicks on the RTK settings screen to one of four static handlers on
 * RtkSettingsActivity, chosen by the type code given at construction. Codes 0, 1 and 2 pick copy
 * IMEI, copy ICCID and restart; any other code, not only 3, picks disconnect.
 */
package com.valledor.rtksurvey.activity.device;

import android.view.View;

public final class RtkSettingsClickListener implements View.OnClickListener {
    public final RtkSettingsActivity activity;
    public final int type;

    public RtkSettingsClickListener(RtkSettingsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        RtkSettingsActivity activity = this.activity;
        // type is final, so a given listener instance always dispatches to the same handler.
        switch (type) {
            case 0:
                RtkSettingsActivity.onCopyImeiClick(activity, view);
                return;
            case 1:
                RtkSettingsActivity.onCopyIccidClick(activity, view);
                return;
            case 2:
                RtkSettingsActivity.onRestartClick(activity, view);
                return;
            default:
                RtkSettingsActivity.onDisconnectClick(activity, view);
                return;
        }
    }
}
