/*
 * Routes a view click to one of five activity handlers, chosen by an index fixed at construction.
 * The stored BaseActivity is cast to the concrete activity for that index and passed on together
 * with the clicked view. A mismatched index and activity pair throws ClassCastException on the
 * first click.
 */
package com.valledor.rtksurvey.activity.device;

import android.view.View;

import com.valledor.appmodule.base.BaseActivity;

public final class ActivityIndexClickListener implements View.OnClickListener {
    public final int index;
    public final BaseActivity activity;

    public ActivityIndexClickListener(BaseActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        BaseActivity activity = this.activity;
        switch (index) {
            case 0:
                DeviceAddActivity.handleRefreshClick((DeviceAddActivity) activity, view);
                return;
            case 1:
                RtkDataLinkActivity.onSaveClick((RtkDataLinkActivity) activity, view);
                return;
            case 2:
                RtkDebugActivity.onSendClick((RtkDebugActivity) activity, view);
                return;
            case 3:
                RtkNetworkProtocolActivity.handleViewClick((RtkNetworkProtocolActivity) activity, view);
                return;
            // Every index outside 0 to 3 falls through to the work-mode save handler, so it must
            // come with an RtkWorkModeActivity.
            default:
                RtkWorkModeActivity.handleSaveClick((RtkWorkModeActivity) activity, view);
                return;
        }
    }
}
