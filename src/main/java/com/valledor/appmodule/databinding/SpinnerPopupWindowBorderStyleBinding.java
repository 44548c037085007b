/*
 * View binding for spinner_popup_window_border_style, whose LinearLayout root must hold a
 * RecyclerView with id rv_pop; inflate creates the tree and bind wraps it.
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

public final class SpinnerPopupWindowBorderStyleBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvPop;

    public static SpinnerPopupWindowBorderStyleBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When z is true, the new view is added to viewGroup, which must then be non-null; the
     * inflation itself never attaches, because attachToRoot is false.
     */
    public static SpinnerPopupWindowBorderStyleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.spinner_popup_window_border_style, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public SpinnerPopupWindowBorderStyleBinding(LinearLayout linearLayout, RecyclerView recyclerView) {
        this.rootView = linearLayout;
        this.rvPop = recyclerView;
    }

    /**
     * Throws a NullPointerException naming rv_pop when the lookup returns null. The root cast
     * follows the lookup, so a missing child is reported before a wrong root type.
     */
    public static SpinnerPopupWindowBorderStyleBinding bind(View view) {
        int i = R.id.rv_pop;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, i);
        if (recyclerView != null) {
            return new SpinnerPopupWindowBorderStyleBinding((LinearLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
