package com.valledor.rtksurvey.activity;

/**
 * Mode 0 calls triggerAnimateShow and any other mode calls animateShowDeferred, both on the stored
 * popup manager.
 */
public final class PopupRunnable implements Runnable {
    public final int mode;
    public final MainActivity.MapCoordinatePopupManager popupManager;

    public PopupRunnable(MainActivity.MapCoordinatePopupManager mapCoordinatePopupManager, int mode) {
        this.mode = mode;
        this.popupManager = mapCoordinatePopupManager;

    }

    public final void run() {
        int i = this.mode;
        MainActivity.MapCoordinatePopupManager mapCoordinatePopupManager = this.popupManager;
        switch (i) {
            case 0:
                MainActivity.MapCoordinatePopupManager.triggerAnimateShow(mapCoordinatePopupManager);
                return;
            default:
                MainActivity.MapCoordinatePopupManager.animateShowDeferred(mapCoordinatePopupManager);
                return;
        }
    }
}
