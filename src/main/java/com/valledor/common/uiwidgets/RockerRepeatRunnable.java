/*
 * Runnable that calls initializeBitmaps on the RockerView given to its constructor each time it
 * runs, so that work can be queued for later.
 */
package com.valledor.common.uiwidgets;

public final class RockerRepeatRunnable implements Runnable {
    public final RockerView rocker;
    public final int operation;

    public RockerRepeatRunnable(RockerView rockerView, int operation) {
        this.operation = operation;
        this.rocker = rockerView;
    }

    @Override
    public final void run() {
        this.rocker.initializeBitmaps();
    }
}
