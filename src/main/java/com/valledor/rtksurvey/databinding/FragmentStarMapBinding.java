/*
 * Binds a layout that exposes nothing but its LinearLayout root. The inflate overloads produce the
 * view and hand it to bind, which only checks for null and casts, so getRoot is the one way to
 * reach the view.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.valledor.rtksurvey.R;

public final class FragmentStarMapBinding implements ViewBinding {
    private final LinearLayout rootView;

    public static FragmentStarMapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used for layout params only; attaching is done separately and needs a non-null
     * parent when attachToParent is true.
     */
    public static FragmentStarMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_star_map, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public FragmentStarMapBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public static FragmentStarMapBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new FragmentStarMapBinding((LinearLayout) view);
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
