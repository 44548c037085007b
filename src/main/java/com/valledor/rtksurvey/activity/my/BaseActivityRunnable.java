/*
 * Runs one deferred action on a BaseActivity with one extra argument when the Runnable executes.
 * The selector picks the action and also fixes which concrete types the activity and argument must
 * have.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.View;

import com.valledor.appmodule.base.BaseActivity;

public final class BaseActivityRunnable implements Runnable {
    public final int selector;
    public final BaseActivity activity;
    /**
     * Held as Object and cast in run: a String for selector 0, a View for 1, and a d4.a_2 for any
     * other value.
     */
    public final Object argument;

    public BaseActivityRunnable(BaseActivity baseActivity, Object argument, int selector) {
        this.selector = selector;
        this.activity = baseActivity;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // A mismatched activity or argument type only shows up here, as a ClassCastException when
        // run executes.
        switch (this.selector) {
            case 0:
                ScanQRCodeActivity$bindCameraUseCases$2$1.onQRCodeDetected$lambda$9((ScanQRCodeActivity)this.activity, (String)this.argument);
                return;
            case 1:
                LoginActivity.onViewCreated$lambda$4((LoginActivity)this.activity, (View)this.argument);
                return;
            default:
                ScanQRCodeActivity.processCameraProvider$lambda$2((ScanQRCodeActivity)this.activity, (d4.a_2)this.argument);
        }
    }
}
