/*
 * Packs one of five deferred UI actions into a single Runnable. The constructor stores a target
 * object and a selector, and run() casts the target to the type that selector expects before
 * forwarding it to the matching static helper. The caller must pair each selector with a target of
 * the right type, or run() fails with a ClassCastException.
 */
package com.valledor.rtksurvey.activity.device;

import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter4.BaseDifferAdapter;

public final class ActivityActionRunnable implements Runnable {
    public final int selector;
    public final Object target;

    public ActivityActionRunnable(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        Object target = this.target;
        switch (selector) {
            case 0:
                RtkInstallationAngleCalibrationActivity$startCalibration$1$1.showCalibrationInProgressUi((RtkInstallationAngleCalibrationActivity) target);
                return;
            case 1:
                DeviceAddActivity.handleScanAnimationEnd((DeviceAddActivity) target);
                return;
            case 2:
                DeviceAddActivity.stopRefreshAnimation((SwipeRefreshLayout) target);
                return;
            case 3:
                DiffServicesActivity.selectLastSuccessfulStation((BaseDifferAdapter) target);
                return;
            // Every selector other than 0 to 3 lands here, so the target must then be an
            // ImageView.
            default:
                RtkSettingsActivity.configureProductImage((ImageView) target);
                return;
        }
    }
}
