/*
 * Runnable that carries a pair of deltas captured at construction and, when run, hands them to the
 * updater of a JoystickView (code 0) or a RockerView (any other code). The deltas are final, so
 * each new movement needs a new instance, and the view cast happens only at run time.
 */
package com.valledor.common.uiwidgets;

import android.view.View;

public final class RockerUpdateRunnable implements Runnable {
    public final double deltaX;
    public final double deltaY;
    public final View view;
    public final int operation;

    public RockerUpdateRunnable(View view, double deltaX, double deltaY, int operation) {
        this.operation = operation;
        this.view = view;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    @Override
    public final void run() {
        int operation = this.operation;
        double deltaY = this.deltaY;
        double deltaX = this.deltaX;
        View view = this.view;
        switch (operation) {
            case 0:
                JoystickView$updateRunnable$1.applyDelta((JoystickView) view, deltaX, deltaY);
                return;
            default:
                RockerView$updateRunnable$1.applyDelta((RockerView) view, deltaX, deltaY);
                return;
        }
    }
}
