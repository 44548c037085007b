/*
 * Routes clicks on an AboutActivity view to one of two static handlers on that activity. The
 * selector, fixed at construction, decides which handler runs, and the clicked view is passed
 * through unchanged.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.View;

public final class AboutClickListener implements View.OnClickListener {
    public final int selector;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity aboutActivity, int selector) {
        this.selector = selector;
        this.activity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        // Selector 0 runs onCheckForUpdatesClick$lambda$0. Any other value, not only 1, runs
        // onFeedbackClick$lambda$1.
        switch (this.selector) {
            case 0:
                AboutActivity.onCheckForUpdatesClick$lambda$0(this.activity, view);
                return;
            default:
                AboutActivity.onFeedbackClick$lambda$1(this.activity, view);
                return;
        }
    }
}
