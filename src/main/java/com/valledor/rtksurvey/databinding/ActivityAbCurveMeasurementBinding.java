/*
 * Gives typed access to the views of the activity_ab_curve_measurement layout. The inflate methods
 * build the layout and pass its root to bind, which looks up eight required children by id. Three
 * of those children are included layouts. For each of them, bind takes the found view and wraps it
 * in that layout's own binding through its bind method, so checks on the included layout's
 * children happen inside that call, before the next lookup here. The root has to be a
 * LinearLayout.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

public final class ActivityAbCurveMeasurementBinding implements ViewBinding {
    /**
     * Private, and returned both by getRoot and by b.
     */
    private final LinearLayout rootView;

    public final EditText etMeasurementName;

    public final FrameLayout flMap;

    /**
     * Unlike the other fields, the three included layouts are stored as their own binding objects.
     * Their inner views are reached through these objects, not through fields on this class.
     */
    public final LayoutEmptyViewLoadingBinding layoutLoading;

    public final LayoutMapCameraLockBinding layoutMapCameraLock;

    public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

    public final StatusBarView statusBar;

    public final TextView tvMarkPointA;

    public final TextView tvMarkPointB;

    public ActivityAbCurveMeasurementBinding(LinearLayout rootView,
            EditText etMeasurementName, FrameLayout flMap,
            LayoutEmptyViewLoadingBinding layoutLoading,
            LayoutMapCameraLockBinding layoutMapCameraLock,
            LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
            StatusBarView statusBar, TextView tvMarkPointA,
            TextView tvMarkPointB) {
        this.rootView = rootView;
        this.etMeasurementName = etMeasurementName;
        this.flMap = flMap;
        this.layoutLoading = layoutLoading;
        this.layoutMapCameraLock = layoutMapCameraLock;
        this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
        this.statusBar = statusBar;
        this.tvMarkPointA = tvMarkPointA;
        this.tvMarkPointB = tvMarkPointB;
    }

    public final LinearLayout getRoot() {
        return rootView;
    }

    public final View b() {
        return rootView;
    }

    public static ActivityAbCurveMeasurementBinding inflate(LayoutInflater inflater) {
        // A null parent and no attachment give back a detached root that the caller must place
        // somewhere.
        return inflate(inflater, null, false);
    }

    public static ActivityAbCurveMeasurementBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns this layout's root and not the parent.
        // Attaching is done by hand afterwards.
        View root = inflater.inflate(R.layout.activity_ab_curve_measurement, parent, false);
        // With attachToParent true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAbCurveMeasurementBinding bind(View rootView) {
        int id;
        // Every failed null check jumps past the end of this block to the throw. id still names
        // the view whose lookup failed.
        missingId: {
            id = R.id.et_measurement_name;
            EditText etMeasurementName = ViewBindings.findChildViewById(rootView, R.id.et_measurement_name);
            if (etMeasurementName != null) {
                id = R.id.fl_map;
                FrameLayout flMap = ViewBindings.findChildViewById(rootView, R.id.fl_map);
                if (flMap != null) {
                    id = R.id.layout_loading;
                    // The included layout is looked up as a plain View because only its root is
                    // known here. It is then wrapped by its own binding.
                    View layoutLoading = ViewBindings.findChildViewById(rootView, R.id.layout_loading);
                    if (layoutLoading != null) {
                        LayoutEmptyViewLoadingBinding binding_layoutLoading = LayoutEmptyViewLoadingBinding.bind(layoutLoading);
                        // By this point the nested bind has returned without throwing, so id moves
                        // on to the next view.
                        id = R.id.layout_map_camera_lock;
                        View layoutMapCameraLock = ViewBindings.findChildViewById(rootView, R.id.layout_map_camera_lock);
                        if (layoutMapCameraLock != null) {
                            LayoutMapCameraLockBinding binding_layoutMapCameraLock = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);
                            id = R.id.layout_map_current_positioning;
                            View layoutMapCurrentPositioning = ViewBindings.findChildViewById(rootView, R.id.layout_map_current_positioning);
                            if (layoutMapCurrentPositioning != null) {
                                LayoutMapCurrentPositioningBinding binding_layoutMapCurrentPositioning = LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning);
                                id = R.id.status_bar;
                                StatusBarView statusBar = ViewBindings.findChildViewById(rootView, R.id.status_bar);
                                if (statusBar != null) {
                                    id = R.id.tv_mark_point_a;
                                    TextView tvMarkPointA = ViewBindings.findChildViewById(rootView, R.id.tv_mark_point_a);
                                    if (tvMarkPointA != null) {
                                        id = R.id.tv_mark_point_b;
                                        TextView tvMarkPointB = ViewBindings.findChildViewById(rootView, R.id.tv_mark_point_b);
                                        if (tvMarkPointB != null) {
                                            // The root is cast to LinearLayout only after all
                                            // eight lookups succeed. A root of another type throws
                                            // ClassCastException here.
                                            return new ActivityAbCurveMeasurementBinding((LinearLayout) rootView, etMeasurementName,
                                                    flMap, binding_layoutLoading,
                                                    binding_layoutMapCameraLock,
                                                    binding_layoutMapCurrentPositioning,
                                                    statusBar, tvMarkPointA, tvMarkPointB);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Looks up the readable resource name of the id that failed, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
