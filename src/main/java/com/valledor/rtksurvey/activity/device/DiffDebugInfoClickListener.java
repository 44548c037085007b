/*
 * One click listener class serves four buttons of the debug-info screen. The selector given at
 * construction picks the TCP filter, Bt filter, stop or clean handler, and each is a static method
 * on DiffDebugInfoActivity that receives the activity and the clicked view.
 */
package com.valledor.rtksurvey.activity.device;

import android.view.View;

public final class DiffDebugInfoClickListener implements View.OnClickListener {
    public final int selector;
    public final DiffDebugInfoActivity activity;

    public DiffDebugInfoClickListener(DiffDebugInfoActivity diffDebugInfoActivity, int i) {
        this.selector = i;
        this.activity = diffDebugInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        DiffDebugInfoActivity activity = this.activity;
        switch (selector) {
            case 0:
                DiffDebugInfoActivity.onTcpFilterClick(activity, view);
                return;
            case 1:
                DiffDebugInfoActivity.onBtFilterClick(activity, view);
                return;
            case 2:
                DiffDebugInfoActivity.onStopClick(activity, view);
                return;
            // Selector values other than 0 to 2, including out-of-range ones, all run the clean
            // handler.
            default:
                DiffDebugInfoActivity.onCleanClick(activity, view);
                return;
        }
    }
}
