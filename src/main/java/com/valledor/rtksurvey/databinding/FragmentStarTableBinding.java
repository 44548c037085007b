/*
 * Wraps a layout whose only bound view is its LinearLayout root; no child views are looked up.
 * Inflation goes through bind, which rejects null with a NullPointerException naming rootView and
 * casts anything else, so a root of another type fails with a ClassCastException.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.valledor.rtksurvey.R;

public final class FragmentStarTableBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached.
     */
    public static FragmentStarTableBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentStarTableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_star_table, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public FragmentStarTableBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public static FragmentStarTableBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new FragmentStarTableBinding((LinearLayout) view);
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
