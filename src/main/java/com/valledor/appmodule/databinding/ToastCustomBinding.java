/*
 * View binding for toast_custom, a layout whose root is itself a TextView, so rootView and message
 * refer to the same view object.
 */
package com.valledor.appmodule.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valledor.appmodule.R;

public final class ToastCustomBinding implements ViewBinding {
    public final TextView message;
    private final TextView rootView;

    public static ToastCustomBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ToastCustomBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.toast_custom, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public ToastCustomBinding(TextView textView, TextView textView2) {
        this.rootView = textView;
        this.message = textView2;
    }

    /**
     * Checks for null here because no child lookup runs that would fail first; a root that is not
     * a TextView fails at the cast with ClassCastException.
     */
    public static ToastCustomBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        TextView textView = (TextView) view;
        // The same object is passed twice, so text set on message changes the view that getRoot
        // returns.
        return new ToastCustomBinding(textView, textView);
    }
}
