/*
 * Wraps the R.layout.layout_main_draw_content tree: a LinearLayout root with a FrameLayout,
 * fl_other_functions, and a RecyclerView, rv_other_functions. inflate creates the tree and hands
 * it to bind. bind looks up both children in that order and fails on the first one that is absent.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valledor.rtksurvey.R;

public final class LayoutMainDrawContentBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final FrameLayout flOtherFunctions;

    public final RecyclerView rvOtherFunctions;

    public LayoutMainDrawContentBinding(LinearLayout linearLayout, FrameLayout frameLayout, RecyclerView recyclerView) {
        this.rootView = linearLayout;
        this.flOtherFunctions = frameLayout;
        this.rvOtherFunctions = recyclerView;
    }

    public static LayoutMainDrawContentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static LayoutMainDrawContentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_main_draw_content, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LayoutMainDrawContentBinding bind(View view) {
        // i tracks the id under lookup, so the exception names the first missing child; if
        // fl_other_functions is absent, the RecyclerView is never searched and the message names
        // fl_other_functions.
        int i = R.id.fl_other_functions;
        FrameLayout frameLayout = ViewBindings.findChildViewById(view, R.id.fl_other_functions);
        if (frameLayout != null) {
            i = R.id.rv_other_functions;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.rv_other_functions);
            if (recyclerView != null) {
                // The root is cast only after both children are found, so a root that holds both
                // children but is not a LinearLayout fails here with ClassCastException.
                return new LayoutMainDrawContentBinding((LinearLayout) view, frameLayout, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
