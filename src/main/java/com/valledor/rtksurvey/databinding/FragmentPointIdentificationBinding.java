/*
 * Holds a layout whose root is a RecyclerView that is also the one exposed view, so rootView and
 * rvPointIdentification refer to the same object. The inflate overloads create the view and pass
 * it to bind, which is also the entry point for a view inflated elsewhere.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import com.valledor.rtksurvey.R;

public final class FragmentPointIdentificationBinding implements ViewBinding {
    private final RecyclerView rootView;
    public final RecyclerView rvPointIdentification;

    /**
     * With no parent, the inflater gives the root no layout params from a container and attaches
     * nothing.
     */
    public static FragmentPointIdentificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentPointIdentificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_point_identification, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public FragmentPointIdentificationBinding(RecyclerView rootView, RecyclerView rvPointIdentification) {
        this.rootView = rootView;
        this.rvPointIdentification = rvPointIdentification;
    }

    public static FragmentPointIdentificationBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a RecyclerView fails here with a ClassCastException.
        RecyclerView recyclerView = (RecyclerView) view;
        return new FragmentPointIdentificationBinding(recyclerView, recyclerView);
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
