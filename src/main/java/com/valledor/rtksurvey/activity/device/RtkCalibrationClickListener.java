/*
 * Handles clicks on the installation-angle calibration screen. Selector 0 runs the
 * centre-pole-length handler and every other value runs the calibrate handler; both are static
 * methods that receive the stored activity and the clicked view.
 */
package com.valledor.rtksurvey.activity.device;

import android.view.View;

public final class RtkCalibrationClickListener implements View.OnClickListener {
    public final int selector;
    public final RtkInstallationAngleCalibrationActivity activity;

    public RtkCalibrationClickListener(RtkInstallationAngleCalibrationActivity rtkInstallationAngleCalibrationActivity, int i) {
        this.selector = i;
        this.activity = rtkInstallationAngleCalibrationActivity;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        RtkInstallationAngleCalibrationActivity activity = this.activity;
        // The selector is never range-checked, so any value but 0 triggers calibration.
        switch (selector) {
            case 0:
                RtkInstallationAngleCalibrationActivity.onCenterPoleLengthClick(activity, view);
                return;
            default:
                RtkInstallationAngleCalibrationActivity.onCalibrateClick(activity, view);
                return;
        }
    }
}
