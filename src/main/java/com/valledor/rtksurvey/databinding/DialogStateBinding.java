/*
 * Binds the state dialog layout to typed references for a state image, a cancel row with its text,
 * and a state text. inflate builds the view tree from the layout and passes the root to bind,
 * which looks up each child by ID and throws naming the first one not found. getRoot returns the
 * top-level LinearLayout for display.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class DialogStateBinding implements ViewBinding {
    /**
     * Root LinearLayout; reachable from outside only through getRoot.
     */
    private final LinearLayout rootView;

    public final ImageView ivState;

    public final LinearLayout llCancel;

    public final TextView tvCancel;

    public final TextView tvState;

    /**
     * Inflates detached and with no parent-derived layout params.
     */
    public static DialogStateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogStateBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root itself, which bind then
        // searches; parent still supplies layout params when present.
        View root = inflater.inflate(R.layout.dialog_state, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    public DialogStateBinding(LinearLayout rootView, ImageView ivState, LinearLayout llCancel,
        TextView tvCancel, TextView tvState) {
        this.rootView = rootView;
        this.ivState = ivState;
        this.llCancel = llCancel;
        this.tvCancel = tvCancel;
        this.tvState = tvState;
    }

    /**
     * The root must be a LinearLayout or the final cast throws ClassCastException.
     */
    public static DialogStateBinding bind(View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            // id tracks the current lookup, so the first failure in this order (iv_state,
            // ll_cancel, tv_cancel, tv_state) is the one reported.
            id = R.id.iv_state;
            ImageView ivState = ViewBindings.findChildViewById(rootView, id);
            if (ivState == null) {
                break missingId;
            }

            id = R.id.ll_cancel;
            LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
            if (llCancel == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_state;
            TextView tvState = ViewBindings.findChildViewById(rootView, id);
            if (tvState == null) {
                break missingId;
            }

            // All four views were found; the constructor stores them unchecked.
            return new DialogStateBinding((LinearLayout) rootView, ivState, llCancel, tvCancel,
                tvState);
        }
        // A missing tv_state, for instance, gives a message ending in "id/tv_state"; an ID unknown
        // to the resources throws Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
