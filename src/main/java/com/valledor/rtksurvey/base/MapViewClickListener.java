/*
 * Forwards clicks on the map's positioning, view-mode and camera-lock controls to static handlers
 * on BaseMapViewManager, passing the manager instance the listener holds.
 */
package com.valledor.rtksurvey.base;

import android.view.View;

// kind selects the manager handler the click is forwarded to
public final class MapViewClickListener implements View.OnClickListener {
    public final int kind; public final BaseMapViewManager manager;
    public MapViewClickListener(BaseMapViewManager manager, int kind) { this.kind = kind; this.manager = manager; }
    @Override public void onClick(View v) {
        switch (kind) {
            case 0: BaseMapViewManager.onCurrentPositioningClick(manager, v); break;
            case 1: BaseMapViewManager.onMapViewModeClick(manager, v); break;
            // Any kind other than 0 or 1 goes to the camera-lock handler.
            default: BaseMapViewManager.onMapCameraLockClick(manager, v); break;
        }
    }
}
