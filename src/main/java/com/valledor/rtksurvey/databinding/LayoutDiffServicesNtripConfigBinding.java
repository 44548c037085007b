/*
 * Wraps a LinearLayout inflated from R.layout.layout_diff_services_ntrip_config and exposes five
 * LabeledFieldView children: host, mount, password, port and user. Both inflate overloads build
 * the view tree and pass it to bind. bind resolves every child by id and stops at the first one
 * that is absent. Each field is final, so a binding always refers to the one view tree it was
 * built from.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class LayoutDiffServicesNtripConfigBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LabeledFieldView lfvNtripHost;

    public final LabeledFieldView lfvNtripMount;

    public final LabeledFieldView lfvNtripPassword;

    public final LabeledFieldView lfvNtripPort;

    public final LabeledFieldView lfvNtripUser;

    /**
     * Arguments arrive in alphabetical field order (host, mount, password, port, user), which is
     * the order bind passes them; because all five share a type, swapping two would still compile
     * but would wire the wrong view to a field.
     */
    public LayoutDiffServicesNtripConfigBinding(LinearLayout linearLayout, LabeledFieldView labeledFieldView, LabeledFieldView labeledFieldView2, LabeledFieldView labeledFieldView3, LabeledFieldView labeledFieldView4, LabeledFieldView labeledFieldView5) {
        this.rootView = linearLayout;
        this.lfvNtripHost = labeledFieldView;
        this.lfvNtripMount = labeledFieldView2;
        this.lfvNtripPassword = labeledFieldView3;
        this.lfvNtripPort = labeledFieldView4;
        this.lfvNtripUser = labeledFieldView5;
    }

    public static LayoutDiffServicesNtripConfigBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is given to the inflater with attachToRoot false, so it only supplies layout
     * parameters; attaching happens afterwards through addView, so a null parent is allowed only
     * when z is false.
     */
    public static LayoutDiffServicesNtripConfigBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_diff_services_ntrip_config, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LayoutDiffServicesNtripConfigBinding bind(View view) {
        // i always holds the id being looked up, so the exception names the first missing child;
        // for example, if host is found but mount is not, the message carries the resource name of
        // lfv_ntrip_mount and the later ids are never checked.
        int i = R.id.lfv_ntrip_host;
        LabeledFieldView labeledFieldView = ViewBindings.findChildViewById(view, R.id.lfv_ntrip_host);
        if (labeledFieldView != null) {
            i = R.id.lfv_ntrip_mount;
            LabeledFieldView labeledFieldView2 = ViewBindings.findChildViewById(view, R.id.lfv_ntrip_mount);
            if (labeledFieldView2 != null) {
                i = R.id.lfv_ntrip_password;
                LabeledFieldView labeledFieldView3 = ViewBindings.findChildViewById(view, R.id.lfv_ntrip_password);
                if (labeledFieldView3 != null) {
                    i = R.id.lfv_ntrip_port;
                    LabeledFieldView labeledFieldView4 = ViewBindings.findChildViewById(view, R.id.lfv_ntrip_port);
                    if (labeledFieldView4 != null) {
                        i = R.id.lfv_ntrip_user;
                        LabeledFieldView labeledFieldView5 = ViewBindings.findChildViewById(view, R.id.lfv_ntrip_user);
                        if (labeledFieldView5 != null) {
                            return new LayoutDiffServicesNtripConfigBinding((LinearLayout) view, labeledFieldView, labeledFieldView2, labeledFieldView3, labeledFieldView4, labeledFieldView5);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Same object as getRoot, typed as LinearLayout so callers need no cast.
     */
    public final LinearLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
