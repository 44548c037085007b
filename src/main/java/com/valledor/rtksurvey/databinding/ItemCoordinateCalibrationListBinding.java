/*
 * Holds typed references to a calibration list row: a FrameLayout root with a delete icon and two
 * text views. Either inflate overload produces the view and passes it to bind, which resolves each
 * child by id and throws when one is absent, so every public field is non-null once an instance
 * exists.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.valledor.rtksurvey.R;

public final class ItemCoordinateCalibrationListBinding implements ViewBinding {
    public final ImageView ivDelete;
    private final FrameLayout rootView;
    public final TextView tvCoordinate;
    public final TextView tvSequenceNumber;

    public static ItemCoordinateCalibrationListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemCoordinateCalibrationListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false returns the inflated row root, not viewGroup, which is what bind needs;
        // when attachToParent is true, viewGroup must be non-null for addView.
        View view = layoutInflater.inflate(R.layout.item_coordinate_calibration_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ItemCoordinateCalibrationListBinding bind(View view) {
        // missingId is set to the next id before each lookup, so when iv_delete is found but
        // tv_coordinate is not, the throw below names tv_coordinate.
        int missingId = R.id.iv_delete;
        ImageView imageView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.iv_delete);
        if (imageView != null) {
            missingId = R.id.tv_coordinate;
            TextView textView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_coordinate);
            if (textView != null) {
                missingId = R.id.tv_sequence_number;
                TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_sequence_number);
                if (textView2 != null) {
                    // The root is cast only after all three children are found; a root that is not
                    // a FrameLayout throws ClassCastException here.
                    return new ItemCoordinateCalibrationListBinding((FrameLayout) view, imageView, textView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final FrameLayout getRoot() {
        return this.rootView;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public ItemCoordinateCalibrationListBinding(FrameLayout frameLayout, ImageView imageView, TextView textView, TextView textView2) {
        this.rootView = frameLayout;
        this.ivDelete = imageView;
        this.tvCoordinate = textView;
        this.tvSequenceNumber = textView2;
    }
}
