/*
 * One listener class serves three controls on the camera preview screen. The selector chosen at
 * construction sends the click, together with the activity and view, to the connection-method, Bt
 * net info or connect dispatcher.
 */
package com.valledor.rtksurvey.activity.device;

import android.view.View;

public final class RtkCameraPreviewClickListener implements View.OnClickListener {
    public final int selector;
    public final RtkCameraPreviewActivity activity;

    public RtkCameraPreviewClickListener(RtkCameraPreviewActivity rtkCameraPreviewActivity, int i) {
        this.selector = i;
        this.activity = rtkCameraPreviewActivity;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        RtkCameraPreviewActivity activity = this.activity;
        switch (selector) {
            case 0:
                RtkCameraPreviewActivity.dispatchConnectionMethodClick(activity, view);
                return;
            case 1:
                RtkCameraPreviewActivity.dispatchBtNetInfoClick(activity, view);
                return;
            // Any selector besides 0 and 1 is taken as the connect click.
            default:
                RtkCameraPreviewActivity.dispatchConnectClick(activity, view);
                return;
        }
    }
}
