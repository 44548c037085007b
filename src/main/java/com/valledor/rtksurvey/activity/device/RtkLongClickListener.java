/*
 * One long-click listener is shared by two screens. Selector 0 casts the activity to
 * RtkDebugActivity for the edit-command handler, and anything else casts it to RtkSettingsActivity
 * for the products handler.
 */
package com.valledor.rtksurvey.activity.device;

import android.view.View;

import com.valledor.appmodule.base.BaseActivity;

public final class RtkLongClickListener implements View.OnLongClickListener {
    public final int selector;
    public final BaseActivity activity;

    public RtkLongClickListener(BaseActivity baseActivity, int i) {
        this.selector = i;
        this.activity = baseActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        int selector = this.selector;
        BaseActivity activity = this.activity;
        switch (selector) {
            case 0:
                return RtkDebugActivity.onEditCommandLongClick((RtkDebugActivity) activity, view);
            default:
                return RtkSettingsActivity.onProductsLongClick((RtkSettingsActivity) activity, view);
        }
    }
}
