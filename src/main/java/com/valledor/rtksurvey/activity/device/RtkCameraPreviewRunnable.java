/*
 * Carries one of two deferred updates for the camera preview screen. Selector 0 runs the
 * texture-view visibility dispatcher and any other value runs the connect-button state dispatcher.
 * The activity is held in a final field until the runnable itself is dropped.
 */
package com.valledor.rtksurvey.activity.device;

public final class RtkCameraPreviewRunnable implements Runnable {
    public final int selector;
    public final RtkCameraPreviewActivity activity;

    public RtkCameraPreviewRunnable(RtkCameraPreviewActivity rtkCameraPreviewActivity, int i) {
        this.selector = i;
        this.activity = rtkCameraPreviewActivity;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        RtkCameraPreviewActivity activity = this.activity;
        switch (selector) {
            case 0:
                RtkCameraPreviewActivity.dispatchTextureViewVisibility(activity);
                return;
            default:
                RtkCameraPreviewActivity.dispatchConnectButtonState(activity);
                return;
        }
    }
}
