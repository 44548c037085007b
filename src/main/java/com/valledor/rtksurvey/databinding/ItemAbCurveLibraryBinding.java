/*
 * Binds a FrameLayout row with a CheckBox, a MarqueeTextView name label, a status TextView and two
 * UnitTextView fields for line distance and line length. The inflate overloads create the row and
 * pass it to bind, which looks up the five children in a fixed order and builds the binding only
 * when all are present. The root is exposed twice, as a View through getRoot and as a FrameLayout
 * through getRootView.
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

public final class ItemAbCurveLibraryBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final CheckBox cbSelect;
    public final MarqueeTextView tvMeasurementName;
    public final TextView tvStakeoutStatus;
    public final UnitTextView utvLineDistance;
    public final UnitTextView utvLineLength;

    public static ItemAbCurveLibraryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false lets the parent's layout params apply; the row is attached
     * only on request, so with attachToParent true the parent must be non-null.
     */
    public static ItemAbCurveLibraryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_ab_curve_library, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ItemAbCurveLibraryBinding(FrameLayout rootView, CheckBox cbSelect, MarqueeTextView tvMeasurementName, TextView tvStakeoutStatus, UnitTextView utvLineDistance, UnitTextView utvLineLength) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.tvMeasurementName = tvMeasurementName;
        this.tvStakeoutStatus = tvStakeoutStatus;
        this.utvLineDistance = utvLineDistance;
        this.utvLineLength = utvLineLength;
    }

    public static ItemAbCurveLibraryBinding bind(View view) {
        // i tracks the ID currently being searched; if cb_select, tv_measurement_name and
        // tv_stakeout_status are found but utv_line_distance is not, i stays at utv_line_distance,
        // the message names it, and utv_line_length is never checked.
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
                            // The FrameLayout cast is applied only after every lookup succeeds, so
                            // a missing child is reported ahead of a wrong root type.
                            return new ItemAbCurveLibraryBinding((FrameLayout) view, box, nameView, statusView, distanceView, lengthView);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the root as FrameLayout, which is narrower than the View returned by getRoot().
     */
    public final FrameLayout getRootView() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
