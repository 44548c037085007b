/*
 * View binding for item_spinner: inflate builds the view tree and hands it to bind, which finds
 * two TextViews by id and stores them with the LinearLayout root in final fields.
 */
package com.valledor.appmodule.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.appmodule.R;

import androidx.viewbinding.ViewBindings;

public final class ItemSpinnerBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvAdditionalInfo;
    public final TextView tvContent;

    public static ItemSpinnerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching, then adds the view itself when z is true, so viewGroup must be
     * non-null in that case; the one-argument overload passes null and false.
     */
    public static ItemSpinnerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.item_spinner, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public final LinearLayout getRootView() {
        return this.rootView;
    }

    public ItemSpinnerBinding(LinearLayout linearLayout, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.tvAdditionalInfo = textView;
        this.tvContent = textView2;
    }

    /**
     * Looks up tv_additional_info and then tv_content, stopping at the first null. The root is
     * cast only after both are found, so a missing child is reported before a wrong root type.
     */
    public static ItemSpinnerBinding bind(View view) {
        int i = R.id.tv_additional_info;
        TextView textView = ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            int i2 = R.id.tv_content;
            TextView textView2 = ViewBindings.findChildViewById(view, i2);
            if (textView2 != null) {
                return new ItemSpinnerBinding((LinearLayout) view, textView, textView2);
            }
            // Switches i to the second id so the exception names tv_content, not the view that was
            // found.
            i = i2;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
