/*
 * One click listener class is shared by four controls of the diff-services screen. The selector
 * stored at construction chooses which static DiffServicesActivity handler receives the activity
 * and the clicked view.
 */
package com.valledor.rtksurvey.activity.device;

import android.view.View;

public final class DiffServicesClickListener implements View.OnClickListener {
    public final int selector;
    public final DiffServicesActivity activity;

    public DiffServicesClickListener(DiffServicesActivity diffServicesActivity, int selector) {
        this.selector = selector;
        this.activity = diffServicesActivity;
    }

    @Override
    public final void onClick(View view) {
        // Values 0, 1 and 2 map to the diff-type, mini-program and exp-time handlers, and every
        // other value goes to the mount-point handler.
        switch (selector) {
            case 0:
                DiffServicesActivity.onDiffTypeClick(this.activity, view);
                return;
            case 1:
                DiffServicesActivity.onMiniProgramClick(this.activity, view);
                return;
            case 2:
                DiffServicesActivity.onExpTimeClick(this.activity, view);
                return;
            default:
                DiffServicesActivity.onMountPointClick(this.activity, view);
                return;
        }
    }
}
