/*
 * Routes clicks from several views on the other-settings screen to static handlers of
 * RtkOtherSettingsActivity, with one listener class keyed by a type code. Codes 0 to 3 select the
 * tilt module, storage location, USB mode and device language handlers; every other code selects
 * save.
 */
package com.valledor.rtksurvey.activity.device;

import android.view.View;

public final class RtkOtherSettingsClickListener implements View.OnClickListener {
    public final RtkOtherSettingsActivity activity;
    public final int type;

    public RtkOtherSettingsClickListener(RtkOtherSettingsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        RtkOtherSettingsActivity activity = this.activity;
        // The activity and the clicked view are passed straight through, so each handler gets both
        // arguments whatever the code.
        switch (type) {
            case 0:
                RtkOtherSettingsActivity.onTiltModuleClick(activity, view);
                return;
            case 1:
                RtkOtherSettingsActivity.onStorageLocationClick(activity, view);
                return;
            case 2:
                RtkOtherSettingsActivity.onUsbModeClick(activity, view);
                return;
            case 3:
                RtkOtherSettingsActivity.onDeviceLanguageClick(activity, view);
                return;
            default:
                RtkOtherSettingsActivity.onSaveClick(activity, view);
                return;
        }
    }
}
