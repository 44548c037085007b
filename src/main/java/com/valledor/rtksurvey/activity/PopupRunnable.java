/*
 * Wraps one of two popup show steps for a MapCoordinatePopupManager as a Runnable, so it can be
 * posted or scheduled.
 */
package com.valledor.rtksurvey.activity;

public final class PopupRunnable implements Runnable {
    public final int mode;
    public final MainActivity.MapCoordinatePopupManager popupManager;

    public PopupRunnable(MainActivity.MapCoordinatePopupManager mapCoordinatePopupManager, int mode) {
        this.mode = mode;
        this.popupManager = mapCoordinatePopupManager;

    }

    public final void run() {
        // Mode 0 calls triggerAnimateShow and any other mode calls animateShowDeferred. Nothing
        // but the captured manager is passed.
        switch (this.mode) {
            case 0:
                MainActivity.MapCoordinatePopupManager.triggerAnimateShow(this.popupManager);
                return;
            default:
                MainActivity.MapCoordinatePopupManager.animateShowDeferred(this.popupManager);
                return;
        }
    }
}
