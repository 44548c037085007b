/*
 * Defers one of two scroll-related actions for the debug-info screen. Selector 0 calls the
 * scroll-to-bottom helper from the view-model observer. Any other value calls resetUserScrolling
 * on the stored activity.
 */
package com.valledor.rtksurvey.activity.device;

public final class DiffDebugInfoRunnable implements Runnable {
    public final int selector;
    public final DiffDebugInfoActivity activity;

    public DiffDebugInfoRunnable(DiffDebugInfoActivity diffDebugInfoActivity, int i) {
        this.selector = i;
        this.activity = diffDebugInfoActivity;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        DiffDebugInfoActivity activity = this.activity;
        switch (selector) {
            case 0:
                DiffDebugInfoActivity$observeViewModel$1$1$1.scrollToBottomAfterSubmit(activity);
                return;
            default:
                DiffDebugInfoActivity.resetUserScrolling(activity);
                return;
        }
    }
}
