/*
 * Wraps the inflated header layout, whose root is itself a TextView, so callers reach that same
 * view through both the root accessor and tvHeader. inflate builds the view and hands it to bind,
 * which casts it and stores the one object in both fields.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valledor.rtksurvey.R;
import java.util.Objects;

public final class ItemComplexRadioHeaderBinding implements ViewBinding {
    private final TextView rootView;
    public final TextView tvHeader;

    public static ItemComplexRadioHeaderBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemComplexRadioHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attach is passed as false so the call returns the TextView itself rather than the
        // parent; attaching is then done by hand below.
        View view = layoutInflater.inflate(R.layout.item_complex_radio_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ItemComplexRadioHeaderBinding bind(View view) {
        Objects.requireNonNull(view, "rootView");
        TextView textView = (TextView) view;
        return new ItemComplexRadioHeaderBinding(textView, textView);
    }

    public final TextView getRoot() {
        return this.rootView;
    }

    public ItemComplexRadioHeaderBinding(TextView textView, TextView textView2) {
        this.rootView = textView;
        this.tvHeader = textView2;
    }

    public final View getRootView() {
        return this.rootView;
    }
}
