/*
 * Wraps the R.layout.layout_empty_view_loading tree, a bare FrameLayout root with no named
 * children, and offers it both as a View and as a FrameLayout.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valledor.rtksurvey.R;

public final class LayoutEmptyViewLoadingBinding implements ViewBinding {
    private final FrameLayout rootView;

    public LayoutEmptyViewLoadingBinding(FrameLayout frameLayout) {
        this.rootView = frameLayout;
    }

    public static LayoutEmptyViewLoadingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static LayoutEmptyViewLoadingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_empty_view_loading, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * A null view raises NullPointerException with the message rootView; a non-null root that is
     * not a FrameLayout fails the cast with ClassCastException instead.
     */
    public static LayoutEmptyViewLoadingBinding bind(View view) {
        if (view != null) {
            return new LayoutEmptyViewLoadingBinding((FrameLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    /**
     * Returns the same object as getRoot, typed as FrameLayout.
     */
    public final FrameLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
