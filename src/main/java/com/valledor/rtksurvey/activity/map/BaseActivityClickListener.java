/*
 * Dispatches clicks for two different screens through one listener that holds the activity as its
 * common BaseActivity type and casts it per branch. Codes 0 and 1 go to LocationSharingActivity's
 * create and join handlers; any other code goes to CompassActivity's confirm handler.
 */
package com.valledor.rtksurvey.activity.map;

import android.view.View;

import com.valledor.appmodule.base.BaseActivity;

public final class BaseActivityClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final int type;

    public BaseActivityClickListener(BaseActivity baseActivity, int type) {
        this.type = type;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        BaseActivity baseActivity = this.activity;
        // Each cast succeeds only when the code matches the activity's real class; a mismatched
        // pair throws ClassCastException at click time, not at construction.
        switch (type) {
            case 0:
                LocationSharingActivity.onCreateShareClick((LocationSharingActivity) baseActivity, view);
                return;
            case 1:
                LocationSharingActivity.onJoinShareClick((LocationSharingActivity) baseActivity, view);
                return;
            default:
                CompassActivity.onConfirmClick((CompassActivity) baseActivity, view);
                return;
        }
    }
}
