/*
 * Holds typed references to the views of layout_diff_services_cors_services under its LinearLayout
 * root: a QR-code ImageView, the LinearLayout around it and one LabeledFieldView. An instance
 * comes from inflate, which builds the view tree and passes it to bind, or from bind called
 * directly on a tree that already exists, such as an included layout. bind finds each view by ID
 * once, and the final fields keep those references for the life of the tree.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

/**
 * Typed views of layout_diff_services_cors_services, included by activity_diff_services.
 */
public final class LayoutDiffServicesCorsServicesBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView ivQrCode;
    public final LabeledFieldView lfvCorsServicesExpTime;
    public final LinearLayout llQrCode;

    public LayoutDiffServicesCorsServicesBinding(LinearLayout rootView, ImageView ivQrCode,
            LabeledFieldView lfvCorsServicesExpTime, LinearLayout llQrCode) {
        this.rootView = rootView;
        this.ivQrCode = ivQrCode;
        this.lfvCorsServicesExpTime = lfvCorsServicesExpTime;
        this.llQrCode = llQrCode;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutDiffServicesCorsServicesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only so the root gets layout parameters that match it.
     * Attaching happens separately through addView, so bind receives the layout's own root and not
     * the parent. parent must be non-null when attachToParent is true.
     */
    public static LayoutDiffServicesCorsServicesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_diff_services_cors_services, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutDiffServicesCorsServicesBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it still holds the ID of the first
        // view that was not found, and the exception message names that resource. The order of the
        // checks decides which missing view gets reported.
        missingId: {
            id = R.id.iv_qr_code;
            ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
            if (ivQrCode == null) {
                break missingId;
            }
            id = R.id.lfv_cors_services_exp_time;
            LabeledFieldView lfvCorsServicesExpTime = ViewBindings.findChildViewById(rootView, id);
            if (lfvCorsServicesExpTime == null) {
                break missingId;
            }
            id = R.id.ll_qr_code;
            LinearLayout llQrCode = ViewBindings.findChildViewById(rootView, id);
            if (llQrCode == null) {
                break missingId;
            }
            // The cast requires the bound tree's root to be a LinearLayout; any other root type
            // throws ClassCastException here.
            return new LayoutDiffServicesCorsServicesBinding((LinearLayout) rootView, ivQrCode,
                    lfvCorsServicesExpTime, llQrCode);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
