/*
 * Dispatches clicks from toolbar views to UIManager's back or subtitle handler, each receiving the
 * shared ToolbarState and the clicked view.
 */
package com.valledor.rtksurvey.activity;

import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity.ToolbarState toolbarState;

    public ToolbarClickListener(MainActivity.ToolbarState toolbarState, int mode) {
        this.mode = mode;
        this.toolbarState = toolbarState;
    }

    public final void onClick(View view) {
        // Only mode 0 maps to the back handler. All other modes map to the subtitle handler.
        switch (this.mode) {
            case 0:
                MainActivity.UIManager.onBackClick(this.toolbarState, view);
                return;
            default:
                MainActivity.UIManager.onSubtitleClick(this.toolbarState, view);
                return;
        }
    }
}
