/*
 * Runs one of three static VideoUsageControl methods, a, b or c, on the stored control, chosen by
 * the task type given at construction.
 */
package app.capture;

import androidx.camera.camera2.internal.VideoUsageControl;

public final class VideoUsageRunnable implements Runnable {
    public final int taskType;
    public final VideoUsageControl usageControl;

    public VideoUsageRunnable(VideoUsageControl videoUsageControl, int i) {
        this.taskType = i;
        this.usageControl = videoUsageControl;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                VideoUsageControl.a(this.usageControl);
                break;
            case 1:
                VideoUsageControl.b(this.usageControl);
                break;
            // Every type other than 0 and 1, negatives included, runs c.
            default:
                VideoUsageControl.c(this.usageControl);
                break;
        }
    }
}
