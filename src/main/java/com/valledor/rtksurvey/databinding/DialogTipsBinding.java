/*
 * Binds the tips dialog layout to typed references for a title, content text, cancel and confirm
 * TextViews, and a horizontal and a vertical divider view. inflate creates the view tree from the
 * layout and gives its root to bind, which finds the six children by ID in a fixed order and
 * throws a NullPointerException naming the first one missing. getRoot returns the outer
 * FrameLayout for the dialog to show.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class DialogTipsBinding implements ViewBinding {
    /**
     * Outer FrameLayout; only getRoot exposes it.
     */
    private final FrameLayout rootView;

    /**
     * Typed as plain View, so any widget class with this ID is accepted and no cast can fail for
     * it.
     */
    public final View horizontalLine;

    public final TextView tvCancel;

    public final TextView tvConfirm;

    public final TextView tvContent;

    public final TextView tvTitle;

    public final View verticalLine;

    /**
     * Never attaches the root and gives it no layout params from a container.
     */
    public static DialogTipsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogTipsBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root; parent, if present, only
        // supplies its layout params.
        View root = inflater.inflate(R.layout.dialog_tips, parent, false);
        // Requires a non-null parent when true; otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fields are assigned as passed, with no null checks.
     */
    public DialogTipsBinding(FrameLayout rootView, View horizontalLine, TextView tvCancel,
        TextView tvConfirm, TextView tvContent, TextView tvTitle, View verticalLine) {
        this.rootView = rootView;
        this.horizontalLine = horizontalLine;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.verticalLine = verticalLine;
    }

    /**
     * The root must be a FrameLayout or the cast at construction throws ClassCastException.
     */
    public static DialogTipsBinding bind(View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            // id is updated before each lookup, so the order horizontal_line, tv_cancel,
            // tv_confirm, tv_content, tv_title, vertical_line fixes which absent view is reported
            // first.
            id = R.id.horizontal_line;
            View horizontalLine = ViewBindings.findChildViewById(rootView, id);
            if (horizontalLine == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vertical_line;
            View verticalLine = ViewBindings.findChildViewById(rootView, id);
            if (verticalLine == null) {
                break missingId;
            }

            // All six children were found by this point.
            return new DialogTipsBinding((FrameLayout) rootView, horizontalLine, tvCancel,
                tvConfirm, tvContent, tvTitle, verticalLine);
        }
        // With tv_content missing, for example, the thrown message ends in "id/tv_content"; an ID
        // unknown to these resources throws Resources.NotFoundException from getResourceName
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
