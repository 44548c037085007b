/*
 * Routes LoginActivity clicks to either the get-code handler or the login handler, passing the
 * activity and the clicked view.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final int selector;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int selector) {
        this.selector = selector;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects onGetCodeClick$lambda$0; every other value runs onLoginClick$lambda$1.
        switch (this.selector) {
            case 0:
                LoginActivity.onGetCodeClick$lambda$0(this.activity, view);
                return;
            default:
                LoginActivity.onLoginClick$lambda$1(this.activity, view);
        }
    }
}
