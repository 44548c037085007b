/*
 * Binds activity_point_area_measurement_preview, a LinearLayout with a map FrameLayout, a
 * GridLayout and three included sub-layouts for loading, camera lock and current positioning.
 * inflate creates the tree from the resource and hands it to bind. bind checks the five ids in
 * field order and throws a NullPointerException naming the first one not found. Each include is
 * wrapped in its own binding through that class's bind, and those nested bindings are what the
 * fields hold.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.rtksurvey.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityPointAreaMeasurementPreviewBinding implements ViewBinding {
    /**
     * Private; getRoot returns it as a View and getRootLayout as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flMap;

    @NonNull
    public final GridLayout glPointAreaMeasurementColumn;

    /**
     * A nested binding object rather than a view; the included layout's children are reached
     * through its fields.
     */
    @NonNull
    public final LayoutEmptyViewLoadingBinding layoutLoading;

    @NonNull
    public final LayoutMapCameraLockBinding layoutMapCameraLock;

    @NonNull
    public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

    /**
     * Stores the references as given; their being non-null rests on bind having found each one.
     */
    public ActivityPointAreaMeasurementPreviewBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout flMap, @NonNull GridLayout glPointAreaMeasurementColumn,
            @NonNull LayoutEmptyViewLoadingBinding layoutLoading,
            @NonNull LayoutMapCameraLockBinding layoutMapCameraLock,
            @NonNull LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning) {
        this.rootView = rootView;
        this.flMap = flMap;
        this.glPointAreaMeasurementColumn = glPointAreaMeasurementColumn;
        this.layoutLoading = layoutLoading;
        this.layoutMapCameraLock = layoutMapCameraLock;
        this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
    }

    @NonNull
    public final LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPointAreaMeasurementPreviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so the root is returned detached, without layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPointAreaMeasurementPreviewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot true the inflater would return parent instead of the new root. So
        // attaching is left to addView below, and bind receives the layout root.
        View root = inflater.inflate(R.layout.activity_point_area_measurement_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPointAreaMeasurementPreviewBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        missingId: {
            // The checks run flMap, glPointAreaMeasurementColumn, then the three includes. If the
            // grid and layoutLoading are both missing, the message names
            // glPointAreaMeasurementColumn.
            id = R.id.flMap;
            FrameLayout flMap = ViewBindings.findChildViewById(rootView, id);
            if (flMap == null) {
                break missingId;
            }

            id = R.id.glPointAreaMeasurementColumn;
            GridLayout glPointAreaMeasurementColumn = ViewBindings.findChildViewById(rootView, id);
            if (glPointAreaMeasurementColumn == null) {
                break missingId;
            }

            id = R.id.layoutLoading;
            // The include is fetched as a plain View, because only its presence is checked here;
            // the nested bind on the next line reads its children.
            View layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }
            // An exception thrown inside the nested bind propagates directly and bypasses the
            // missingId message below.
            LayoutEmptyViewLoadingBinding binding_layoutLoading = LayoutEmptyViewLoadingBinding.bind(layoutLoading);

            id = R.id.layoutMapCameraLock;
            View layoutMapCameraLock = ViewBindings.findChildViewById(rootView, id);
            if (layoutMapCameraLock == null) {
                break missingId;
            }
            LayoutMapCameraLockBinding binding_layoutMapCameraLock = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);

            id = R.id.layoutMapCurrentPositioning;
            View layoutMapCurrentPositioning = ViewBindings.findChildViewById(rootView, id);
            if (layoutMapCurrentPositioning == null) {
                break missingId;
            }
            LayoutMapCurrentPositioningBinding binding_layoutMapCurrentPositioning = LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning);

            // The LinearLayout cast runs last and throws ClassCastException if the root is of
            // another type.
            return new ActivityPointAreaMeasurementPreviewBinding((LinearLayout) rootView, flMap,
                    glPointAreaMeasurementColumn, binding_layoutLoading, binding_layoutMapCameraLock,
                    binding_layoutMapCurrentPositioning);
        }
        // Turns the numeric id of the first missing view into its resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
