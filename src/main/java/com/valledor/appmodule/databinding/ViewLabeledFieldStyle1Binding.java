/*
 * View binding for view_labeled_field_style1, with the same six descendant ids and the same
 * FrameLayout root type as the default variant. inflate builds the tree, and bind checks each id
 * in order before the constructor stores the views. The binding keeps no state beyond these final
 * references.
 */
package com.valledor.appmodule.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valledor.appmodule.R;
import com.valledor.common.uiwidgets.UnitEditText;
import com.valledor.common.uiwidgets.UnitTextView;

import androidx.viewbinding.ViewBindings;

public final class ViewLabeledFieldStyle1Binding implements ViewBinding {
    public final EditText etField;
    public final ImageView ivDrawableEnd;
    private final FrameLayout rootView;
    public final TextView tvField;
    public final TextView tvLabel;
    public final UnitEditText uetField;
    public final UnitTextView utvField;

    public static ViewLabeledFieldStyle1Binding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is false, so the layout params come from viewGroup without attaching. The view
     * is added manually only when z is true, and that requires a non-null viewGroup.
     */
    public static ViewLabeledFieldStyle1Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.view_labeled_field_style1, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public ViewLabeledFieldStyle1Binding(FrameLayout frameLayout, EditText editText, ImageView imageView, TextView textView, TextView textView2, UnitEditText unitEditText, UnitTextView unitTextView) {
        this.rootView = frameLayout;
        this.etField = editText;
        this.ivDrawableEnd = imageView;
        this.tvField = textView;
        this.tvLabel = textView2;
        this.uetField = unitEditText;
        this.utvField = unitTextView;
    }

    /**
     * et_field is checked first and utv_field last; the first null ends the chain, and nothing is
     * built until all six are found.
     */
    public static ViewLabeledFieldStyle1Binding bind(View view) {
        int i = R.id.et_field;
        EditText editText = ViewBindings.findChildViewById(view, i);
        if (editText != null) {
            i = R.id.iv_drawable_end;
            ImageView imageView = ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.tv_field;
                TextView textView = ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.tv_label;
                    TextView textView2 = ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = R.id.uet_field;
                        // A view found under uet_field that is not a UnitEditText triggers
                        // ClassCastException here, because the generic lookup casts to the
                        // assigned type.
                        UnitEditText unitEditText = ViewBindings.findChildViewById(view, i);
                        if (unitEditText != null) {
                            i = R.id.utv_field;
                            UnitTextView unitTextView = ViewBindings.findChildViewById(view, i);
                            if (unitTextView != null) {
                                return new ViewLabeledFieldStyle1Binding((FrameLayout) view, editText, imageView, textView, textView2, unitEditText, unitTextView);
                            }
                        }
                    }
                }
            }
        }
        // Reached with i set to the id that failed: with every view present except utv_field, i
        // ends as utv_field's id and the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
