/*
 * Dispatches clicks for four buttons of the about-this-machine screen through one listener class.
 * The selector fixed at construction picks which static handler on RtkAboutThisMachineActivity
 * receives the activity and the clicked view.
 */
package com.valledor.rtksurvey.activity.device;

import android.view.View;

public final class RtkAboutClickListener implements View.OnClickListener {
    public final int selector;
    public final RtkAboutThisMachineActivity activity;

    public RtkAboutClickListener(RtkAboutThisMachineActivity rtkAboutThisMachineActivity, int i) {
        this.selector = i;
        this.activity = rtkAboutThisMachineActivity;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        RtkAboutThisMachineActivity activity = this.activity;
        switch (selector) {
            case 0:
                RtkAboutThisMachineActivity.onCheckForUpdatesClick(activity, view);
                return;
            case 1:
                RtkAboutThisMachineActivity.onCameraPreviewClick(activity, view);
                return;
            case 2:
                RtkAboutThisMachineActivity.onDebugClick(activity, view);
                return;
            // Every value other than 0 to 2, including negative or larger ones, reaches the
            // factory-restore handler.
            default:
                RtkAboutThisMachineActivity.onRestoreFactorySettingsClick(activity, view);
                return;
        }
    }
}
