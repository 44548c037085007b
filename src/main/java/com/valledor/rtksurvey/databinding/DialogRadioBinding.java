/*
 * Binds the radio-choice dialog layout to typed references for its cancel, confirm and title
 * TextViews and a VerticalScrollPickerView. inflate produces the view tree from the layout and
 * delegates to bind, which finds each child by ID in a fixed order and throws naming the first one
 * missing. getRoot returns the LinearLayout at the top of the layout.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.common.uiwidgets.VerticalScrollPickerView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class DialogRadioBinding implements ViewBinding {
    /**
     * Top-level LinearLayout, exposed only by getRoot.
     */
    private final LinearLayout rootView;

    public final TextView tvCancel;

    public final TextView tvConfirm;

    public final TextView tvTitle;

    public final VerticalScrollPickerView vsScrollPicker;

    /**
     * Leaves the root unattached and without container layout params.
     */
    public static DialogRadioBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogRadioBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // parent, when given, only shapes the root's layout params; attaching is done below so
        // bind receives the inflated root.
        View root = inflater.inflate(R.layout.dialog_radio, parent, false);
        // attachToParent true with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No null checks here; only bind ensures every argument is present.
     */
    public DialogRadioBinding(LinearLayout rootView, TextView tvCancel, TextView tvConfirm,
        TextView tvTitle, VerticalScrollPickerView vsScrollPicker) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
        this.vsScrollPicker = vsScrollPicker;
    }

    /**
     * The root must be a LinearLayout or the cast in the return throws ClassCastException.
     */
    public static DialogRadioBinding bind(View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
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

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // If the view with this ID is not a VerticalScrollPickerView, the generic lookup's
            // cast fails here with ClassCastException.
            id = R.id.vs_scroll_picker;
            VerticalScrollPickerView vsScrollPicker = ViewBindings.findChildViewById(rootView, id);
            if (vsScrollPicker == null) {
                break missingId;
            }

            // All four lookups succeeded when control gets here.
            return new DialogRadioBinding((LinearLayout) rootView, tvCancel, tvConfirm, tvTitle,
                vsScrollPicker);
        }
        // Example: with tv_confirm absent, the checks stop after tv_cancel and the message ends in
        // "id/tv_confirm".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
