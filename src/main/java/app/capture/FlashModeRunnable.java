/*
 * Runs a task chosen by an int: type 2 writes one debug log line and every other type does
 * nothing.
 */
package app.capture;

import android.util.Log;

public final class FlashModeRunnable implements Runnable {
    public final int taskType;

    public FlashModeRunnable(int i) {
        this.taskType = i;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 2:
                Log.d("Camera2CapturePipeline", "enableExternalFlashAeMode disabled");
                break;
            default:
                break;
        }
    }
}
