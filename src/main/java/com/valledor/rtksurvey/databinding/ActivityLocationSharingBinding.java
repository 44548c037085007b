/*
 * Binds the location sharing screen's two buttons, btnCreateShare and btnJoinShare, to final
 * fields under a LinearLayout root. inflate passes the root to bind, which throws naming the first
 * missing button id.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityLocationSharingBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button btnCreateShare;
    public final Button btnJoinShare;

    public static ActivityLocationSharingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Parent is used only for layout params during inflation. Attaching needs a non-null parent,
     * or addView throws NullPointerException.
     */
    public static ActivityLocationSharingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_location_sharing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLocationSharingBinding bind(View rootView) {
        // i is set before each lookup, so if btn_create_share is missing the message names it and
        // btn_join_share is not checked.
        int i = R.id.btn_create_share;
        Button btnCreateShare = ViewBindings.findChildViewById(rootView, R.id.btn_create_share);
        if (btnCreateShare != null) {
            i = R.id.btn_join_share;
            Button btnJoinShare = ViewBindings.findChildViewById(rootView, R.id.btn_join_share);
            if (btnJoinShare != null) {
                // Reached only when both buttons resolved; the root must be a LinearLayout for
                // this cast to succeed.
                return new ActivityLocationSharingBinding((LinearLayout) rootView, btnCreateShare, btnJoinShare);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public ActivityLocationSharingBinding(LinearLayout rootView, Button btnCreateShare, Button btnJoinShare) {
        this.rootView = rootView;
        this.btnCreateShare = btnCreateShare;
        this.btnJoinShare = btnJoinShare;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same object as getRoot, typed as View.
     */
    public View getRootView() {
        return this.rootView;
    }
}
