/*
 * Declares zoom bounds, zoom reset, capture-result handling and session attachment for a camera.
 */
package app.capture;

import android.hardware.camera2.TotalCaptureResult;

public interface CameraZoomCallback {
    float getMinZoom();
    float getMaxZoom();
    void resetZoom();
    void onCaptureCompleted(TotalCaptureResult result);
    void attachCaptureSession(session.CaptureSessionConfig config);
}
