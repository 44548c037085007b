/*
 * View binding for view_labeled_field_style2: bind requires the six ids et_field through utv_field
 * under a FrameLayout root and keeps each view in a final public field. inflate always goes
 * through bind, so a layout lacking any of these ids fails when inflated rather than when a field
 * is used later.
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

public final class ViewLabeledFieldStyle2Binding implements ViewBinding {
    public final EditText etField;
    public final ImageView ivDrawableEnd;
    private final FrameLayout rootView;
    public final TextView tvField;
    public final TextView tvLabel;
    public final UnitEditText uetField;
    public final UnitTextView utvField;

    public static ViewLabeledFieldStyle2Binding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Uses attachToRoot false and then calls addView when z is true; the single-argument overload
     * avoids this path by passing null and false.
     */
    public static ViewLabeledFieldStyle2Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.view_labeled_field_style2, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public ViewLabeledFieldStyle2Binding(FrameLayout frameLayout, EditText editText, ImageView imageView, TextView textView, TextView textView2, UnitEditText unitEditText, UnitTextView unitTextView) {
        this.rootView = frameLayout;
        this.etField = editText;
        this.ivDrawableEnd = imageView;
        this.tvField = textView;
        this.tvLabel = textView2;
        this.uetField = unitEditText;
        this.utvField = unitTextView;
    }

    /**
     * Each lookup runs only if the one before it succeeded, and i is reassigned first, so the
     * exception below always names the earliest missing view.
     */
    public static ViewLabeledFieldStyle2Binding bind(View view) {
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
                        // The generic lookup casts to UnitEditText, so a wrong view type under
                        // this id raises ClassCastException instead of reaching the missing-view
                        // message.
                        UnitEditText unitEditText = ViewBindings.findChildViewById(view, i);
                        if (unitEditText != null) {
                            i = R.id.utv_field;
                            UnitTextView unitTextView = ViewBindings.findChildViewById(view, i);
                            if (unitTextView != null) {
                                // The FrameLayout cast happens only once every child is found, so
                                // a wrong root type shows up after all six lookups pass.
                                return new ViewLabeledFieldStyle2Binding((FrameLayout) view, editText, imageView, textView, textView2, unitEditText, unitTextView);
                            }
                        }
                    }
                }
            }
        }
        // For example, if et_field and iv_drawable_end resolve but tv_field does not, i holds
        // tv_field's id, and the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
