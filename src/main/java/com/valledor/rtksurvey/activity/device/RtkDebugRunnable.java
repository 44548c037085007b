/*
 * Defers an action for the debug screen. Selector 0 calls the scroll-to-top helper from the
 * view-model observer, and any other value clears the activity's user-scrolling state through
 * resetUserScrolling.
 */
package com.valledor.rtksurvey.activity.device;

public final class RtkDebugRunnable implements Runnable {
    public final int selector;
    public final RtkDebugActivity activity;

    public RtkDebugRunnable(RtkDebugActivity rtkDebugActivity, int i) {
        this.selector = i;
        this.activity = rtkDebugActivity;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        RtkDebugActivity activity = this.activity;
        switch (selector) {
            case 0:
                RtkDebugActivity$observeViewModel$1$1.scrollToTopAction(activity);
                return;
            default:
                RtkDebugActivity.resetUserScrolling(activity);
                return;
        }
    }
}
