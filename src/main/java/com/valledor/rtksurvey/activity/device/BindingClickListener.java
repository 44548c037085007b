/*
 * Hands a generated view binding, its owning activity and the clicked view to one of three static
 * handlers, picked by a selector set at construction. Both the binding and the activity are cast
 * in each case, so the caller must supply the binding class that matches the activity for the
 * chosen selector.
 */
package com.valledor.rtksurvey.activity.device;

import android.view.View;

import com.valledor.appmodule.base.BaseActivity;
import com.valledor.rtksurvey.databinding.ActivityDiffDebugInfoBinding;
import com.valledor.rtksurvey.databinding.ActivityDiffServicesBinding;
import com.valledor.rtksurvey.databinding.ActivityRtkDeviceActivationBinding;

import viewbinding.BindingRoot;

public final class BindingClickListener implements View.OnClickListener {
    public final int selector;
    public final BindingRoot binding;
    public final BaseActivity activity;

    public BindingClickListener(BindingRoot bindingRoot, BaseActivity baseActivity, int i) {
        this.selector = i;
        this.binding = bindingRoot;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        BaseActivity activity = this.activity;
        BindingRoot binding = this.binding;
        // Selector 0 is the debug-info save and 1 is the diff-services connect button. Any other
        // value is treated as the device-activation button and needs an
        // ActivityRtkDeviceActivationBinding with an RtkDeviceActivationActivity.
        switch (selector) {
            case 0:
                DiffDebugInfoActivity.onSaveClick((ActivityDiffDebugInfoBinding) binding, (DiffDebugInfoActivity) activity, view);
                return;
            case 1:
                DiffServicesActivity.onConnectButtonClick((ActivityDiffServicesBinding) binding, (DiffServicesActivity) activity, view);
                return;
            default:
                RtkDeviceActivationActivity.onActivationButtonClick((ActivityRtkDeviceActivationBinding) binding, (RtkDeviceActivationActivity) activity, view);
                return;
        }
    }
}
