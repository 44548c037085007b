/*
 * Wraps an R.layout.layout_empty_view tree whose FrameLayout root has no named children; inflate
 * builds the view and bind only checks the root for null and casts it.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valledor.rtksurvey.R;

public final class LayoutEmptyViewBinding implements ViewBinding {
    private final FrameLayout rootView;

    public LayoutEmptyViewBinding(FrameLayout frameLayout) {
        this.rootView = frameLayout;
    }

    public static LayoutEmptyViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent only supplies layout parameters during inflation; when z is true the view is
     * added to it afterwards, so the parent must then be non-null.
     */
    public static LayoutEmptyViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_empty_view, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LayoutEmptyViewBinding bind(View view) {
        if (view != null) {
            return new LayoutEmptyViewBinding((FrameLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
