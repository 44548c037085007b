/*
 * When run, calls exitApp on the App singleton; it takes no arguments and holds no state.
 */
package com.valledor.rtksurvey.activity.my;

import com.valledor.rtksurvey.base.App;

public final class FontSizeRestartRunnable implements Runnable {
    @Override
    public final void run() {
        App.getInstance().exitApp();
    }
}
