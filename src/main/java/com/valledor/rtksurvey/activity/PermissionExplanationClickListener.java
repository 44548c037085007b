/*
 * Routes a click on a PermissionExplanationActivity view to the activity's static not-agree or
 * agree handler, so one listener class can serve both buttons.
 */
package com.valledor.rtksurvey.activity;

import android.view.View;

public final class PermissionExplanationClickListener implements View.OnClickListener {
    public final int mode;
    public final PermissionExplanationActivity activity;

    public PermissionExplanationClickListener(PermissionExplanationActivity permissionExplanationActivity, int mode) {
        this.mode = mode;
        this.activity = permissionExplanationActivity;
    }

    public final void onClick(View view) {
        int i = this.mode;
        PermissionExplanationActivity permissionExplanationActivity = this.activity;
        // Mode 0 selects the not-agree handler. Every other mode, not only 1, selects the agree
        // handler, so any non-zero mode is treated as agreement.
        switch (i) {
            case 0:
                PermissionExplanationActivity.onNotAgreeClick(permissionExplanationActivity, view);
                return;
            default:
                PermissionExplanationActivity.onAgreeClick(permissionExplanationActivity, view);
                return;
        }
    }
}
