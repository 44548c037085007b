/*
 * Wraps the R.layout.layout_empty_view_coordinate_calibration_list tree: a FrameLayout root
 * holding one TextView, tv_known_coordinate, exposed as a public field. Both inflate overloads end
 * in bind, which is the only place the child is resolved.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valledor.rtksurvey.R;

public final class LayoutEmptyViewCoordinateCalibrationListBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final TextView tvKnownCoordinate;

    public LayoutEmptyViewCoordinateCalibrationListBinding(FrameLayout frameLayout, TextView textView) {
        this.rootView = frameLayout;
        this.tvKnownCoordinate = textView;
    }

    public static LayoutEmptyViewCoordinateCalibrationListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static LayoutEmptyViewCoordinateCalibrationListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_empty_view_coordinate_calibration_list, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LayoutEmptyViewCoordinateCalibrationListBinding bind(View view) {
        // Success depends only on finding this one child; when it is absent, the message carries
        // the resource name of tv_known_coordinate. The root is cast to FrameLayout only after the
        // child is found.
        TextView textView = ViewBindings.findChildViewById(view, R.id.tv_known_coordinate);
        if (textView != null) {
            return new LayoutEmptyViewCoordinateCalibrationListBinding((FrameLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_known_coordinate)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
