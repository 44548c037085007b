/*
 * Routes a click to a static handler, passing the stored activity and the clicked view. Kind 0
 * casts it to DataSharingActivity for onViewClick, and any other kind casts it to
 * DownloadFileActivity for onBackClick. The cast happens on each click, so a mismatched pairing
 * fails only when the view is clicked.
 */
package com.valledor.rtksurvey.activity.other;

import android.view.View;

import com.valledor.appmodule.base.BaseActivity;

/* Forwards a click to one of two activities, chosen by kind. */
public final class ShareDownloadClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseActivity target;

    public ShareDownloadClickListener(BaseActivity baseActivity, int kind) {
        this.kind = kind;
        this.target = baseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        BaseActivity baseActivity = this.target;
        switch (kind) {
            case 0:
                DataSharingActivity.onViewClick((DataSharingActivity) baseActivity, view);
                return;
            default:
                DownloadFileActivity.onBackClick((DownloadFileActivity) baseActivity, view);
                return;
        }
    }
}
