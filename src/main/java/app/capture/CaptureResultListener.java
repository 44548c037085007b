/*
 * Forwards each completed capture result to the zoom controller's callback, which it casts to
 * CameraZoomCallback, and answers false for every result.
 */
package app.capture;

import android.hardware.camera2.TotalCaptureResult;

public final class CaptureResultListener implements MeasurementEntity {
    public final ZoomController zoomController;

    public CaptureResultListener(ZoomController zoomController) {
        this.zoomController = zoomController;
    }

    @Override
    public final boolean onCaptureResult(TotalCaptureResult result) {
        ((CameraZoomCallback) this.zoomController.zoomCallback).onCaptureCompleted(result);
        return false;
    }
}
