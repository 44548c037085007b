/*
 * Holds typed references to the views of the activity_diff_services layout, so callers reach them
 * without their own findViewById calls. Either inflate overload builds the view tree and hands its
 * root to bind, which looks up every required child by id. bind wraps the five included
 * sub-layouts in their own binding objects and then passes everything to the constructor. bind
 * also accepts a view tree inflated elsewhere. A tree lacking any required id makes bind throw a
 * NullPointerException rather than return a partial binding.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityDiffServicesBinding implements ViewBinding {
    /**
     * Root of the inflated tree; getRootLayout exposes it as a RelativeLayout and getRoot exposes
     * it as a View.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnConnect;

    @NonNull
    public final Button btnRenewal;

    /**
     * These five fields hold bindings for included sub-layouts rather than plain views, so the
     * views inside each include are reached through them, for example through layoutNtripConfig's
     * own fields.
     */
    @NonNull
    public final LayoutDiffServicesCorsServicesBinding layoutCorsServices;

    @NonNull
    public final LayoutDiffServicesIceCorsMqttConfigBinding layoutIceCorsMqttConfig;

    @NonNull
    public final LayoutDiffServicesIceCorsNtripConfigBinding layoutIceCorsNtripConfig;

    @NonNull
    public final LayoutDiffServicesMqttConfigBinding layoutMqttConfig;

    @NonNull
    public final LayoutDiffServicesNtripConfigBinding layoutNtripConfig;

    @NonNull
    public final LabeledFieldView lfvDiffType;

    @NonNull
    public final NestedScrollView nsvContent;

    @NonNull
    public final TextView tvCumulativeData;

    @NonNull
    public final MarqueeTextView tvDeviceName;

    @NonNull
    public final TextView tvTransmissionSpeed;

    /**
     * Stores the references unchanged and checks nothing itself, so a direct caller must pass
     * views from one inflated tree; bind meets this by finding every child under the same root.
     */
    public ActivityDiffServicesBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConnect,
                                       @NonNull Button btnRenewal,
                                       @NonNull LayoutDiffServicesCorsServicesBinding layoutCorsServices,
                                       @NonNull LayoutDiffServicesIceCorsMqttConfigBinding layoutIceCorsMqttConfig,
                                       @NonNull LayoutDiffServicesIceCorsNtripConfigBinding layoutIceCorsNtripConfig,
                                       @NonNull LayoutDiffServicesMqttConfigBinding layoutMqttConfig,
                                       @NonNull LayoutDiffServicesNtripConfigBinding layoutNtripConfig,
                                       @NonNull LabeledFieldView lfvDiffType, @NonNull NestedScrollView nsvContent,
                                       @NonNull TextView tvCumulativeData, @NonNull MarqueeTextView tvDeviceName,
                                       @NonNull TextView tvTransmissionSpeed) {
        this.rootView = rootView;
        this.btnConnect = btnConnect;
        this.btnRenewal = btnRenewal;
        this.layoutCorsServices = layoutCorsServices;
        this.layoutIceCorsMqttConfig = layoutIceCorsMqttConfig;
        this.layoutIceCorsNtripConfig = layoutIceCorsNtripConfig;
        this.layoutMqttConfig = layoutMqttConfig;
        this.layoutNtripConfig = layoutNtripConfig;
        this.lfvDiffType = lfvDiffType;
        this.nsvContent = nsvContent;
        this.tvCumulativeData = tvCumulativeData;
        this.tvDeviceName = tvDeviceName;
        this.tvTransmissionSpeed = tvTransmissionSpeed;
    }

    /**
     * Returns the same object as getRoot, typed as RelativeLayout so callers can use
     * layout-specific methods without a cast.
     */
    @NonNull
    public final RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no layout params from a parent and is not attached
     * anywhere.
     */
    @NonNull
    public static ActivityDiffServicesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because the view is added to it by hand
     * below.
     */
    @NonNull
    public static ActivityDiffServicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Attach is always false here: LayoutInflater then returns the layout's own root rather
        // than the parent, which is what bind must receive, while a non-null parent still supplies
        // layout params.
        View root = inflater.inflate(R.layout.activity_diff_services, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDiffServicesBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first one missing is reported by its resource name.
        int id;
        // A failed lookup breaks out of this block straight to the throw, with id still holding
        // the id being searched; a full run returns from inside the block and never reaches the
        // throw.
        missingId: {
            id = R.id.btnConnect;
            Button btnConnect = ViewBindings.findChildViewById(rootView, id);
            if (btnConnect == null) {
                break missingId;
            }

            id = R.id.btnRenewal;
            Button btnRenewal = ViewBindings.findChildViewById(rootView, id);
            if (btnRenewal == null) {
                break missingId;
            }

            id = R.id.layoutCorsServices;
            View layoutCorsServices = ViewBindings.findChildViewById(rootView, id);
            if (layoutCorsServices == null) {
                break missingId;
            }
            // The include is found as a plain View and handed to the nested binding's bind only
            // after the null check, so that bind never receives null.
            LayoutDiffServicesCorsServicesBinding binding_layoutCorsServices = LayoutDiffServicesCorsServicesBinding.bind(layoutCorsServices);

            id = R.id.layoutIceCorsMqttConfig;
            View layoutIceCorsMqttConfig = ViewBindings.findChildViewById(rootView, id);
            if (layoutIceCorsMqttConfig == null) {
                break missingId;
            }
            LayoutDiffServicesIceCorsMqttConfigBinding binding_layoutIceCorsMqttConfig = LayoutDiffServicesIceCorsMqttConfigBinding.bind(layoutIceCorsMqttConfig);

            id = R.id.layoutIceCorsNtripConfig;
            View layoutIceCorsNtripConfig = ViewBindings.findChildViewById(rootView, id);
            if (layoutIceCorsNtripConfig == null) {
                break missingId;
            }
            LayoutDiffServicesIceCorsNtripConfigBinding binding_layoutIceCorsNtripConfig = LayoutDiffServicesIceCorsNtripConfigBinding.bind(layoutIceCorsNtripConfig);

            id = R.id.layoutMqttConfig;
            View layoutMqttConfig = ViewBindings.findChildViewById(rootView, id);
            if (layoutMqttConfig == null) {
                break missingId;
            }
            LayoutDiffServicesMqttConfigBinding binding_layoutMqttConfig = LayoutDiffServicesMqttConfigBinding.bind(layoutMqttConfig);

            id = R.id.layoutNtripConfig;
            View layoutNtripConfig = ViewBindings.findChildViewById(rootView, id);
            if (layoutNtripConfig == null) {
                break missingId;
            }
            LayoutDiffServicesNtripConfigBinding binding_layoutNtripConfig = LayoutDiffServicesNtripConfigBinding.bind(layoutNtripConfig);

            id = R.id.lfvDiffType;
            LabeledFieldView lfvDiffType = ViewBindings.findChildViewById(rootView, id);
            if (lfvDiffType == null) {
                break missingId;
            }

            id = R.id.nsvContent;
            NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
            if (nsvContent == null) {
                break missingId;
            }

            id = R.id.tvCumulativeData;
            TextView tvCumulativeData = ViewBindings.findChildViewById(rootView, id);
            if (tvCumulativeData == null) {
                break missingId;
            }

            id = R.id.tvDeviceName;
            MarqueeTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tvTransmissionSpeed;
            TextView tvTransmissionSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvTransmissionSpeed == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded; rootView must be a RelativeLayout,
            // or this cast throws ClassCastException.
            return new ActivityDiffServicesBinding((RelativeLayout) rootView, btnConnect, btnRenewal,
                    binding_layoutCorsServices, binding_layoutIceCorsMqttConfig, binding_layoutIceCorsNtripConfig,
                    binding_layoutMqttConfig, binding_layoutNtripConfig, lfvDiffType, nsvContent, tvCumulativeData,
                    tvDeviceName, tvTransmissionSpeed);
        }
        // Example: if btnConnect and btnRenewal are found but layoutCorsServices is absent, id
        // still equals R.id.layoutCorsServices, and the message ends with that id's full resource
        // name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
