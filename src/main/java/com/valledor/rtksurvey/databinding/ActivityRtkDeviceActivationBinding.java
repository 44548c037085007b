/*
 * Inflates the activity_rtk_device_activation layout and gathers typed references to its
 * activation button, activation code input and five labeled fields under a RelativeLayout root.
 * Both inflate overloads end in bind, which resolves the seven children one after another and
 * returns a holder only if every one is found. A missing child stops the search and produces a
 * NullPointerException carrying that child's resource name. The holder's fields are final and
 * public, and getRoot and getRootView expose the same root view.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class ActivityRtkDeviceActivationBinding implements ViewBinding {

    public final Button btnActivation;

    /**
     * The editable code input is held separately from lfvActivationCode, and the two are distinct
     * views with distinct IDs.
     */
    public final EditText etActivationCode;

    public final LabeledFieldView lfvActivationCode;

    public final LabeledFieldView lfvActivationState;

    public final LabeledFieldView lfvActivationTime;

    public final LabeledFieldView lfvDeviceId;

    public final LabeledFieldView lfvExpirationTime;

    private final RelativeLayout rootView;

    /**
     * Takes the views in the same order bind resolves them, except the root comes first. It stores
     * them without validation.
     */
    public ActivityRtkDeviceActivationBinding(final RelativeLayout rootView,
            final Button btnActivation, final EditText etActivationCode,
            final LabeledFieldView lfvActivationCode, final LabeledFieldView lfvActivationState,
            final LabeledFieldView lfvActivationTime, final LabeledFieldView lfvDeviceId,
            final LabeledFieldView lfvExpirationTime) {
        this.rootView = rootView;
        this.btnActivation = btnActivation;
        this.etActivationCode = etActivationCode;
        this.lfvActivationCode = lfvActivationCode;
        this.lfvActivationState = lfvActivationState;
        this.lfvActivationTime = lfvActivationTime;
        this.lfvDeviceId = lfvDeviceId;
        this.lfvExpirationTime = lfvExpirationTime;
    }

    /**
     * Shortcut for inflating with no parent. The root gets no container layout params and is left
     * detached.
     */
    public static ActivityRtkDeviceActivationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityRtkDeviceActivationBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only provides layout params. When attachToParent is
        // true, the code below requires a non-null parent.
        final View root = inflater.inflate(R.layout.activity_rtk_device_activation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRtkDeviceActivationBinding bind(View rootView) {
        // Holds the ID currently being resolved. Because each step runs only after the previous
        // view was found, a failure leaves id on the first missing one: if lfv_activation_time is
        // absent, id is R.id.lfv_activation_time and lfv_device_id is never looked up.
        int id;
        id = R.id.btn_activation;
        final Button btnActivation = ViewBindings.findChildViewById(rootView, id);
        if (btnActivation != null) {
            id = R.id.et_activation_code;
            final EditText etActivationCode = ViewBindings.findChildViewById(rootView, id);
            if (etActivationCode != null) {
                id = R.id.lfv_activation_code;
                final LabeledFieldView lfvActivationCode = ViewBindings.findChildViewById(rootView, id);
                if (lfvActivationCode != null) {
                    id = R.id.lfv_activation_state;
                    final LabeledFieldView lfvActivationState = ViewBindings.findChildViewById(rootView, id);
                    if (lfvActivationState != null) {
                        id = R.id.lfv_activation_time;
                        final LabeledFieldView lfvActivationTime = ViewBindings.findChildViewById(rootView, id);
                        if (lfvActivationTime != null) {
                            id = R.id.lfv_device_id;
                            final LabeledFieldView lfvDeviceId = ViewBindings.findChildViewById(rootView, id);
                            if (lfvDeviceId != null) {
                                id = R.id.lfv_expiration_time;
                                final LabeledFieldView lfvExpirationTime = ViewBindings
                                        .findChildViewById(rootView, id);
                                if (lfvExpirationTime != null) {
                                    // The root must be a RelativeLayout. Otherwise this cast
                                    // throws ClassCastException after all children have already
                                    // been found.
                                    return new ActivityRtkDeviceActivationBinding(
                                            (RelativeLayout) rootView, btnActivation,
                                            etActivationCode, lfvActivationCode,
                                            lfvActivationState, lfvActivationTime, lfvDeviceId,
                                            lfvExpirationTime);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the failing integer ID into a readable resource name for the exception message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Typed access to the root for RelativeLayout-specific calls.
     */
    public final RelativeLayout getRootView() {
        return rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
