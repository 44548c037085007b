package com.valledor.rtksurvey.activity.my;

public final class FontSizeRestartRunnable implements Runnable {
    @Override
    public final void run() {
        // Holds no state; every instance runs the same restart-tips dialog action.
        FontSizeActivity$createRestartTipsDialog$1.run$lambda$0();
    }
}
