/*
 * Binds the activity_ntrip_config layout, exposing a BottomActionButtonsView and five
 * LabeledFieldView rows (host, mount, password, port and user) alongside the RelativeLayout root.
 * inflate creates the tree and delegates to bind, which resolves each view by ID and either
 * returns a fully populated binding or throws.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;
import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class ActivityNtripConfigBinding implements ViewBinding {
    @Override
    public View getRoot() {
        return rootView;
    }

    private final RelativeLayout rootView;

    public final BottomActionButtonsView babBtns;

    public final LabeledFieldView lfvHost;

    public final LabeledFieldView lfvMount;

    public final LabeledFieldView lfvPassword;

    public final LabeledFieldView lfvPort;

    public final LabeledFieldView lfvUser;

    public ActivityNtripConfigBinding(RelativeLayout rootView, BottomActionButtonsView babBtns,
            LabeledFieldView lfvHost, LabeledFieldView lfvMount,
            LabeledFieldView lfvPassword, LabeledFieldView lfvPort,
            LabeledFieldView lfvUser) {
        this.rootView = rootView;
        this.babBtns = babBtns;
        this.lfvHost = lfvHost;
        this.lfvMount = lfvMount;
        this.lfvPassword = lfvPassword;
        this.lfvPort = lfvPort;
        this.lfvUser = lfvUser;
    }

    /**
     * Returns the same root as getRoot, keeping its RelativeLayout type for callers.
     */
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attachment.
     */
    public static ActivityNtripConfigBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityNtripConfigBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is fixed to false, so inflate returns the layout root itself rather than
        // parent; bind needs that root as its argument.
        View root = inflater.inflate(R.layout.activity_ntrip_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No partial binding is possible. The constructor is reached only when all six lookups
     * succeed, in the order bab_btns, lfv_host, lfv_mount, lfv_password, lfv_port, lfv_user.
     */
    public static ActivityNtripConfigBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.bab_btns;
            BottomActionButtonsView babBtns = rootView.findViewById(R.id.bab_btns);
            if (babBtns == null) {
                break missingId;
            }

            id = R.id.lfv_host;
            LabeledFieldView lfvHost = rootView.findViewById(R.id.lfv_host);
            if (lfvHost == null) {
                break missingId;
            }

            id = R.id.lfv_mount;
            LabeledFieldView lfvMount = rootView.findViewById(R.id.lfv_mount);
            if (lfvMount == null) {
                break missingId;
            }

            id = R.id.lfv_password;
            LabeledFieldView lfvPassword = rootView.findViewById(R.id.lfv_password);
            if (lfvPassword == null) {
                break missingId;
            }

            id = R.id.lfv_port;
            LabeledFieldView lfvPort = rootView.findViewById(R.id.lfv_port);
            if (lfvPort == null) {
                break missingId;
            }

            id = R.id.lfv_user;
            LabeledFieldView lfvUser = rootView.findViewById(R.id.lfv_user);
            if (lfvUser == null) {
                break missingId;
            }

            return new ActivityNtripConfigBinding((RelativeLayout) rootView, babBtns, lfvHost, lfvMount, lfvPassword,
                    lfvPort, lfvUser);
        }
        // id still holds the value assigned just before the failing lookup, so the thrown
        // NullPointerException names that view. For example, the name ends in id/lfv_port if only
        // the port row is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
