/*
 * Binds the length measurement screen: three CircularButtonView buttons, a map container, a
 * GridLayout, two LinearLayout bars, a status bar and two TextViews. It also holds four included
 * sub-layouts, each wrapped in its own binding class. inflate loads the layout and hands the root
 * to bind, which looks up fourteen ids in order. For each included layout, bind finds the
 * include's root view and immediately calls that class's bind on it. The binding is built only
 * when every lookup succeeds, and its fields never change afterwards.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.appmodule.uiwidgets.CircularButtonView;
import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

import androidx.viewbinding.ViewBindings;

public final class ActivityLengthMeasurementBinding implements ViewBinding {
    /**
     * Private root, returned by both getters. bind casts it to LinearLayout, so the layout's top
     * element must be one.
     */
    private final LinearLayout rootView;
    public final CircularButtonView cbvCancel;
    public final CircularButtonView cbvOperation;
    public final CircularButtonView cbvSave;
    public final FrameLayout flMap;
    public final GridLayout glLengthMeasurementColumn;
    /**
     * The four Layout...Binding fields hold the objects returned by each class's bind, not views;
     * the include's own view is not stored here.
     */
    public final LayoutEmptyViewLoadingBinding layoutLoading;
    public final LayoutMapCameraLockBinding layoutMapCameraLock;
    public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;
    public final LayoutMapElementControlBinding layoutMapElementControl;
    public final LinearLayout llAskedCbv;
    public final LinearLayout llInfoBar;
    public final StatusBarView statusBar;
    public final TextView tvMeasurementRecord;
    public final TextView tvSlope;

    public static ActivityLengthMeasurementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation uses parent only for layout params, and attaching happens separately below. When
     * attachToParent is true, addView on a null parent throws NullPointerException.
     */
    public static ActivityLengthMeasurementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_length_measurement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws after attaching, the root stays added to parent.
        return bind(root);
    }

    /**
     * Looks up the required ids in a fixed order, each step nested in the previous success, so
     * checking stops at the first missing view.
     */
    public static ActivityLengthMeasurementBinding bind(View rootView) {
        // i tracks the id of the lookup in progress so the final throw can name it.
        int i = R.id.cbv_cancel;
        CircularButtonView cbvCancel = ViewBindings.findChildViewById(rootView, R.id.cbv_cancel);
        if (cbvCancel != null) {
            i = R.id.cbv_operation;
            CircularButtonView cbvOperation = ViewBindings.findChildViewById(rootView, R.id.cbv_operation);
            if (cbvOperation != null) {
                i = R.id.cbv_save;
                CircularButtonView cbvSave = ViewBindings.findChildViewById(rootView, R.id.cbv_save);
                if (cbvSave != null) {
                    i = R.id.fl_map;
                    FrameLayout flMap = ViewBindings.findChildViewById(rootView, R.id.fl_map);
                    if (flMap != null) {
                        i = R.id.gl_length_measurement_column;
                        GridLayout glLengthMeasurementColumn = ViewBindings.findChildViewById(rootView, R.id.gl_length_measurement_column);
                        if (glLengthMeasurementColumn != null) {
                            i = R.id.layout_loading;
                            // The include is fetched as a plain View because only its presence is
                            // checked here; typed access comes from the nested binding built next.
                            View layoutLoading = ViewBindings.findChildViewById(rootView, R.id.layout_loading);
                            if (layoutLoading != null) {
                                // The nested bind runs as soon as the include is found, before
                                // later ids are checked. Any exception it throws leaves this
                                // method before the remaining lookups. If a later lookup fails,
                                // this nested binding is simply dropped.
                                LayoutEmptyViewLoadingBinding layoutLoadingBinding = LayoutEmptyViewLoadingBinding.bind(layoutLoading);
                                i = R.id.layout_map_camera_lock;
                                View layoutMapCameraLock = ViewBindings.findChildViewById(rootView, R.id.layout_map_camera_lock);
                                if (layoutMapCameraLock != null) {
                                    LayoutMapCameraLockBinding layoutMapCameraLockBinding = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);
                                    i = R.id.layout_map_current_positioning;
                                    View layoutMapCurrentPositioning = ViewBindings.findChildViewById(rootView, R.id.layout_map_current_positioning);
                                    if (layoutMapCurrentPositioning != null) {
                                        LayoutMapCurrentPositioningBinding layoutMapCurrentPositioningBinding = LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning);
                                        i = R.id.layout_map_element_control;
                                        View layoutMapElementControl = ViewBindings.findChildViewById(rootView, R.id.layout_map_element_control);
                                        if (layoutMapElementControl != null) {
                                            LayoutMapElementControlBinding layoutMapElementControlBinding = LayoutMapElementControlBinding.bind(layoutMapElementControl);
                                            // After the four includes, the remaining plain views
                                            // are looked up the same way as the buttons, each only
                                            // when everything before it was found.
                                            i = R.id.ll_asked_cbv;
                                            LinearLayout llAskedCbv = ViewBindings.findChildViewById(rootView, R.id.ll_asked_cbv);
                                            if (llAskedCbv != null) {
                                                i = R.id.ll_info_bar;
                                                LinearLayout llInfoBar = ViewBindings.findChildViewById(rootView, R.id.ll_info_bar);
                                                if (llInfoBar != null) {
                                                    i = R.id.status_bar;
                                                    StatusBarView statusBar = ViewBindings.findChildViewById(rootView, R.id.status_bar);
                                                    if (statusBar != null) {
                                                        i = R.id.tv_measurement_record;
                                                        TextView tvMeasurementRecord = ViewBindings.findChildViewById(rootView, R.id.tv_measurement_record);
                                                        if (tvMeasurementRecord != null) {
                                                            i = R.id.tv_slope;
                                                            TextView tvSlope = ViewBindings.findChildViewById(rootView, R.id.tv_slope);
                                                            if (tvSlope != null) {
                                                                // Reached only when all fourteen lookups succeeded.
                                                                // The cast to LinearLayout happens after them, so a
                                                                // root of another type fails only here.
                                                                return new ActivityLengthMeasurementBinding((LinearLayout) rootView, cbvCancel, cbvOperation, cbvSave, flMap, glLengthMeasurementColumn, layoutLoadingBinding, layoutMapCameraLockBinding, layoutMapCurrentPositioningBinding, layoutMapElementControlBinding, llAskedCbv, llInfoBar, statusBar, tvMeasurementRecord, tvSlope);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every lookup through layout_map_camera_lock succeeds but
        // layout_map_current_positioning is missing, i holds R.id.layout_map_current_positioning
        // and the message names it. The two nested bindings already made are discarded.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Stores its arguments with no null checks; bind is what guarantees they were found.
     */
    public ActivityLengthMeasurementBinding(LinearLayout rootView, CircularButtonView cbvCancel, CircularButtonView cbvOperation, CircularButtonView cbvSave, FrameLayout flMap, GridLayout glLengthMeasurementColumn, LayoutEmptyViewLoadingBinding layoutLoading, LayoutMapCameraLockBinding layoutMapCameraLock, LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning, LayoutMapElementControlBinding layoutMapElementControl, LinearLayout llAskedCbv, LinearLayout llInfoBar, StatusBarView statusBar, TextView tvMeasurementRecord, TextView tvSlope) {
        this.rootView = rootView;
        this.cbvCancel = cbvCancel;
        this.cbvOperation = cbvOperation;
        this.cbvSave = cbvSave;
        this.flMap = flMap;
        this.glLengthMeasurementColumn = glLengthMeasurementColumn;
        this.layoutLoading = layoutLoading;
        this.layoutMapCameraLock = layoutMapCameraLock;
        this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
        this.layoutMapElementControl = layoutMapElementControl;
        this.llAskedCbv = llAskedCbv;
        this.llInfoBar = llInfoBar;
        this.statusBar = statusBar;
        this.tvMeasurementRecord = tvMeasurementRecord;
        this.tvSlope = tvSlope;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Returns the same object as getRoot, typed as View.
     */
    public View getRootView() {
        return this.rootView;
    }
}
