/*
 * Binds the activity_elevation_curve_debug layout, whose RelativeLayout root must contain a
 * LineChart with id lcElevationCurve. inflate creates the tree, and bind looks up the chart,
 * either returning a binding or throwing NullPointerException that names the id.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityElevationCurveDebugBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Final and non-null whenever the binding came from bind.
     */
    @NonNull
    public final LineChart lcElevationCurve;

    public ActivityElevationCurveDebugBinding(@NonNull RelativeLayout rootView,
                                              @NonNull LineChart lcElevationCurve) {
        this.rootView = rootView;
        this.lcElevationCurve = lcElevationCurve;
    }

    @NonNull
    public final RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityElevationCurveDebugBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityElevationCurveDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // Inflating with attach false returns the layout root for bind to cast; the parent only
        // supplies layout params and is added to by hand, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_elevation_curve_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityElevationCurveDebugBinding bind(@NonNull View rootView) {
        int id;
        // There is only one lookup, so a break here always reports lcElevationCurve.
        missingId: {
            id = R.id.lcElevationCurve;
            LineChart lcElevationCurve = ViewBindings.findChildViewById(rootView, id);
            if (lcElevationCurve == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout, or this cast throws ClassCastException.
            return new ActivityElevationCurveDebugBinding((RelativeLayout) rootView, lcElevationCurve);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
