/*
 * Binds the preview variant of the length measurement layout: a map container, a GridLayout and
 * three included sub-layouts held as their own binding classes. inflate hands the root to bind,
 * which resolves five ids in order and throws naming the first one missing.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityLengthMeasurementPreviewBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's top element must be one.
     */
    private final LinearLayout rootView;
    public final FrameLayout flMap;
    public final GridLayout glLengthMeasurementColumn;
    public final LayoutEmptyViewLoadingBinding layoutLoading;
    public final LayoutMapCameraLockBinding layoutMapCameraLock;
    public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

    public static ActivityLengthMeasurementPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Parent supplies layout params only; with attachToParent true the parent must be non-null, or
     * addView throws NullPointerException.
     */
    public static ActivityLengthMeasurementPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_length_measurement_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is nested in the previous success, and i is set before each one so the throw
     * names the failing id.
     */
    public static ActivityLengthMeasurementPreviewBinding bind(View rootView) {
        int i = R.id.fl_map;
        FrameLayout flMap = ViewBindings.findChildViewById(rootView, R.id.fl_map);
        if (flMap != null) {
            i = R.id.gl_length_measurement_column;
            GridLayout glLengthMeasurementColumn = ViewBindings.findChildViewById(rootView, R.id.gl_length_measurement_column);
            if (glLengthMeasurementColumn != null) {
                i = R.id.layout_loading;
                View layoutLoading = ViewBindings.findChildViewById(rootView, R.id.layout_loading);
                if (layoutLoading != null) {
                    // Nested bindings are built as soon as each include is found, so an exception
                    // from one leaves bind before later ids are checked.
                    LayoutEmptyViewLoadingBinding layoutLoadingBinding = LayoutEmptyViewLoadingBinding.bind(layoutLoading);
                    i = R.id.layout_map_camera_lock;
                    View layoutMapCameraLock = ViewBindings.findChildViewById(rootView, R.id.layout_map_camera_lock);
                    if (layoutMapCameraLock != null) {
                        LayoutMapCameraLockBinding layoutMapCameraLockBinding = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);
                        i = R.id.layout_map_current_positioning;
                        View layoutMapCurrentPositioning = ViewBindings.findChildViewById(rootView, R.id.layout_map_current_positioning);
                        if (layoutMapCurrentPositioning != null) {
                            // The last nested binding is built inline while constructing, so it
                            // runs only after all five lookups have succeeded; the cast to
                            // LinearLayout also happens here.
                            return new ActivityLengthMeasurementPreviewBinding((LinearLayout) rootView, flMap, glLengthMeasurementColumn, layoutLoadingBinding, layoutMapCameraLockBinding, LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning));
                        }
                    }
                }
            }
        }
        // Example: if fl_map is found but gl_length_measurement_column is not, i holds that id and
        // no include is looked up or bound.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * No null checks here; bind is what ensures every argument exists.
     */
    public ActivityLengthMeasurementPreviewBinding(LinearLayout rootView, FrameLayout flMap, GridLayout glLengthMeasurementColumn, LayoutEmptyViewLoadingBinding layoutLoading, LayoutMapCameraLockBinding layoutMapCameraLock, LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning) {
        this.rootView = rootView;
        this.flMap = flMap;
        this.glLengthMeasurementColumn = glLengthMeasurementColumn;
        this.layoutLoading = layoutLoading;
        this.layoutMapCameraLock = layoutMapCameraLock;
        this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public View getRootView() {
        return this.rootView;
    }
}
