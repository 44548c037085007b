/*
 * Wraps the R.layout.layout_empty_view_no_file tree as a FrameLayout root with no named children;
 * inflate builds it and bind checks it.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valledor.rtksurvey.R;

public final class LayoutEmptyViewNoFileBinding implements ViewBinding {
    private final FrameLayout rootView;

    public LayoutEmptyViewNoFileBinding(FrameLayout frameLayout) {
        this.rootView = frameLayout;
    }

    public static LayoutEmptyViewNoFileBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflation always uses attachToRoot false and passes viewGroup only for layout parameters;
     * when z is true, attaching is done by addView, which needs a non-null viewGroup.
     */
    public static LayoutEmptyViewNoFileBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_empty_view_no_file, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Rejects null with the message rootView before casting.
     */
    public static LayoutEmptyViewNoFileBinding bind(View view) {
        if (view != null) {
            return new LayoutEmptyViewNoFileBinding((FrameLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
