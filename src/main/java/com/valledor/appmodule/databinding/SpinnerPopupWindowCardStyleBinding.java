/*
 * View binding for spinner_popup_window_card_style: bind requires a RecyclerView with id rv_pop
 * under a LinearLayout root, and keeps both in final fields.
 */
package com.valledor.appmodule.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valledor.appmodule.R;

import androidx.viewbinding.ViewBindings;

public final class SpinnerPopupWindowCardStyleBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvPop;

    public static SpinnerPopupWindowCardStyleBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is always false here; attaching happens by addView only when z is true, which
     * needs a non-null viewGroup. The one-argument form passes null and false.
     */
    public static SpinnerPopupWindowCardStyleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.spinner_popup_window_card_style, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public SpinnerPopupWindowCardStyleBinding(LinearLayout linearLayout, RecyclerView recyclerView) {
        this.rootView = linearLayout;
        this.rvPop = recyclerView;
    }

    /**
     * A null lookup throws a NullPointerException whose message carries the resource name of
     * rv_pop. Casting the root to LinearLayout comes only after the child is found.
     */
    public static SpinnerPopupWindowCardStyleBinding bind(View view) {
        int i = R.id.rv_pop;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, i);
        if (recyclerView != null) {
            return new SpinnerPopupWindowCardStyleBinding((LinearLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
