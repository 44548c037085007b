/*
 * Wraps an inflated layout whose root GridLayout is also its only bound view, so rootView and
 * glOutdoorNavDataItemColumn always hold the same object. Callers either use an inflate overload,
 * which ends in bind, or call bind on a view inflated elsewhere; getRoot then returns the grid.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import com.valledor.rtksurvey.R;

public final class FragmentOutdoorNavDataItemBinding implements ViewBinding {
    private final GridLayout rootView;
    public final GridLayout glOutdoorNavDataItemColumn;

    public static FragmentOutdoorNavDataItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the parent still supplies layout params, then adds the
     * view only when asked, which needs a non-null parent in that case.
     */
    public static FragmentOutdoorNavDataItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_outdoor_nav_data_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public FragmentOutdoorNavDataItemBinding(GridLayout rootView, GridLayout glOutdoorNavDataItemColumn) {
        this.rootView = rootView;
        this.glOutdoorNavDataItemColumn = glOutdoorNavDataItemColumn;
    }

    public static FragmentOutdoorNavDataItemBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A view that is not a GridLayout fails here with a ClassCastException.
        GridLayout layout = (GridLayout) view;
        return new FragmentOutdoorNavDataItemBinding(layout, layout);
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
