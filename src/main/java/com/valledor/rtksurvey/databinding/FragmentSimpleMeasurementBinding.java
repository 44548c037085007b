/*
 * Binds a LinearLayout whose single required child is a RecyclerView. Both inflate overloads end
 * in bind, which finds that list among the root's descendants and fails with a
 * NullPointerException naming its resource if it is absent.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import com.valledor.rtksurvey.R;

public final class FragmentSimpleMeasurementBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvSimpleMeasurementFunction;

    public static FragmentSimpleMeasurementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSimpleMeasurementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_simple_measurement, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public FragmentSimpleMeasurementBinding(LinearLayout rootView, RecyclerView rvSimpleMeasurementFunction) {
        this.rootView = rootView;
        this.rvSimpleMeasurementFunction = rvSimpleMeasurementFunction;
    }

    public static FragmentSimpleMeasurementBinding bind(View view) {
        // findChildViewById searches below the root but not the root itself, so the RecyclerView
        // must be a descendant of the LinearLayout.
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.rv_simple_measurement_function);
        if (recyclerView == null) {
            // getResourceName gives the full package:type/entry name, which the message carries to
            // identify the missing view.
            String resourceName = view.getResources().getResourceName(R.id.rv_simple_measurement_function);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast to LinearLayout comes after the lookup, so a missing list is reported first.
        return new FragmentSimpleMeasurementBinding((LinearLayout) view, recyclerView);
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
