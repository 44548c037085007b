/*
 * View binding for view_labeled_field_default: inflate creates the tree, and bind resolves six
 * required descendants by id under a FrameLayout root. These are an EditText, an ImageView, two
 * TextViews, a UnitEditText and a UnitTextView. The constructor only stores them, and the binding
 * holds no other state.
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

public final class ViewLabeledFieldDefaultBinding implements ViewBinding {
    public final EditText etField;
    public final ImageView ivDrawableEnd;
    private final FrameLayout rootView;
    public final TextView tvField;
    public final TextView tvLabel;
    public final UnitEditText uetField;
    public final UnitTextView utvField;

    public static ViewLabeledFieldDefaultBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflation never attaches; when z is true the view is added to viewGroup by hand, so
     * viewGroup must be non-null then.
     */
    public static ViewLabeledFieldDefaultBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.view_labeled_field_default, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public ViewLabeledFieldDefaultBinding(FrameLayout frameLayout, EditText editText, ImageView imageView, TextView textView, TextView textView2, UnitEditText unitEditText, UnitTextView unitTextView) {
        this.rootView = frameLayout;
        this.etField = editText;
        this.ivDrawableEnd = imageView;
        this.tvField = textView;
        this.tvLabel = textView2;
        this.uetField = unitEditText;
        this.utvField = unitTextView;
    }

    /**
     * Resolves ids in a fixed order, et_field first and utv_field last, and stops at the first
     * null; no binding exists until all six are found.
     */
    public static ViewLabeledFieldDefaultBinding bind(View view) {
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
                        // The lookup is generic, so a view with this id but of another type fails
                        // with ClassCastException at the assignment, not with the
                        // NullPointerException below.
                        i = R.id.uet_field;
                        UnitEditText unitEditText = ViewBindings.findChildViewById(view, i);
                        if (unitEditText != null) {
                            i = R.id.utv_field;
                            UnitTextView unitTextView = ViewBindings.findChildViewById(view, i);
                            if (unitTextView != null) {
                                return new ViewLabeledFieldDefaultBinding((FrameLayout) view, editText, imageView, textView, textView2, unitEditText, unitTextView);
                            }
                        }
                    }
                }
            }
        }
        // i holds the id of the lookup that returned null. For example, if only tv_label is
        // missing, the first three resolve, i becomes tv_label's id, and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
