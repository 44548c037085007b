/*
 * Binds a FrameLayout list row made of a CheckBox, a MarqueeTextView name, a status TextView and
 * two UnitTextView values for line distance and line length. Its fields and lookup order match the
 * curve library row, but it inflates item_ab_straight_line_library. Inflation always ends in bind,
 * which resolves the five children by ID and stores them in public final fields; getRoot and
 * getRootView both return the root.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

public final class ItemAbStraightLineLibraryBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final CheckBox cbSelect;
    public final MarqueeTextView tvMeasurementName;
    public final TextView tvStakeoutStatus;
    public final UnitTextView utvLineDistance;
    public final UnitTextView utvLineLength;

    /**
     * With no parent, the inflater supplies no container layout params for the row and nothing is
     * attached.
     */
    public static ItemAbStraightLineLibraryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAbStraightLineLibraryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_ab_straight_line_library, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ItemAbStraightLineLibraryBinding(FrameLayout rootView, CheckBox cbSelect, MarqueeTextView tvMeasurementName, TextView tvStakeoutStatus, UnitTextView utvLineDistance, UnitTextView utvLineLength) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.tvMeasurementName = tvMeasurementName;
        this.tvStakeoutStatus = tvStakeoutStatus;
        this.utvLineDistance = utvLineDistance;
        this.utvLineLength = utvLineLength;
    }

    public static ItemAbStraightLineLibraryBinding bind(View view) {
        // Lookups run in a fixed sequence and stop at the first miss; i is updated before each one
        // so the thrown message names exactly the view not found, for example tv_stakeout_status
        // when the checkbox and name exist but the status text does not.
        int i = R.id.cb_select;
        CheckBox box = ViewBindings.findChildViewById(view, R.id.cb_select);
        if (box != null) {
            i = R.id.tv_measurement_name;
            MarqueeTextView nameView = ViewBindings.findChildViewById(view, R.id.tv_measurement_name);
            if (nameView != null) {
                i = R.id.tv_stakeout_status;
                TextView statusView = ViewBindings.findChildViewById(view, R.id.tv_stakeout_status);
                if (statusView != null) {
                    i = R.id.utv_line_distance;
                    UnitTextView distanceView = ViewBindings.findChildViewById(view, R.id.utv_line_distance);
                    if (distanceView != null) {
                        i = R.id.utv_line_length;
                        UnitTextView lengthView = ViewBindings.findChildViewById(view, R.id.utv_line_length);
                        if (lengthView != null) {
                            // The cast happens only here, after all five children are found.
                            return new ItemAbStraightLineLibraryBinding((FrameLayout) view, box, nameView, statusView, distanceView, lengthView);
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer ID into its package:type/entry form for the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Gives callers the FrameLayout type without a cast; getRoot() returns the same object as a View.
     */
    public final FrameLayout getRootView() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
