/*
 * Binds the update dialog layout to typed references for an update control, a close image,
 * update-content text and a version text. inflate turns the layout into views and delegates to
 * bind, which looks up the four children by ID in a fixed order and throws a NullPointerException
 * naming the first one absent. getRoot returns the outer FrameLayout.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class DialogUpdateBinding implements ViewBinding {
    /**
     * Outer FrameLayout, reachable only through getRoot.
     */
    private final FrameLayout rootView;

    /**
     * Declared as TextView, so the element with this ID may be a TextView or any subclass such as
     * Button; another class makes bind throw ClassCastException.
     */
    public final TextView btnUpdate;

    public final ImageView ivClose;

    public final TextView tvUpdateContent;

    public final TextView tvVersion;

    /**
     * Leaves the root unattached and without parent layout params.
     */
    public static DialogUpdateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // Passing parent with attachToRoot false lets it shape the root's layout params while the
        // inflater still returns the root bind needs.
        View root = inflater.inflate(R.layout.dialog_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stores the references without checking them for null.
     */
    public DialogUpdateBinding(FrameLayout rootView, TextView btnUpdate, ImageView ivClose,
        TextView tvUpdateContent, TextView tvVersion) {
        this.rootView = rootView;
        this.btnUpdate = btnUpdate;
        this.ivClose = ivClose;
        this.tvUpdateContent = tvUpdateContent;
        this.tvVersion = tvVersion;
    }

    /**
     * rootView must be a FrameLayout inflated from this layout, or the final cast throws
     * ClassCastException.
     */
    public static DialogUpdateBinding bind(View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.btn_update;
            TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdate == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_update_content;
            TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateContent == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // All four lookups succeeded before this constructor call.
            return new DialogUpdateBinding((FrameLayout) rootView, btnUpdate, ivClose,
                tvUpdateContent, tvVersion);
        }
        // A missing iv_close, for instance, gives a message ending in "id/iv_close";
        // getResourceName throws Resources.NotFoundException if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
