/*
 * Binds a detail row: a LinearLayout root holding a title and two value views, one a plain
 * TextView and one a UnitTextView. inflate creates the row, and bind resolves the three children
 * and throws with the first absent id before the constructor stores them. Unlike the other
 * bindings here, getRoot is declared to return View, so callers must cast to reach the
 * LinearLayout.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

public final class ItemDetailsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle;
    public final TextView tvValue;
    public final UnitTextView utvValue;

    public static ItemDetailsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.item_details, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ItemDetailsBinding bind(View view) {
        // If tv_title and tv_value exist but utv_value does not, missingId ends as utv_value and
        // the exception names it; the cast to LinearLayout runs only once all three are found.
        int missingId = R.id.tv_title;
        TextView textView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_title);
        if (textView != null) {
            missingId = R.id.tv_value;
            TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_value);
            if (textView2 != null) {
                missingId = R.id.utv_value;
                UnitTextView unitTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.utv_value);
                if (unitTextView != null) {
                    return new ItemDetailsBinding((LinearLayout) view, textView, textView2, unitTextView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Satisfies the ViewBinding contract directly with the View return type.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }

    public ItemDetailsBinding(LinearLayout linearLayout, TextView textView, TextView textView2, UnitTextView unitTextView) {
        this.rootView = linearLayout;
        this.tvTitle = textView;
        this.tvValue = textView2;
        this.utvValue = unitTextView;
    }
}
