/*
 * Binds the track preview layout: a map container, a grid, and three included sub-layouts for
 * loading, camera lock and current positioning. inflate creates the view tree and passes its root
 * to bind. bind looks up each child in order, wraps the included ones in their own bindings, and
 * constructs the result. Any missing view ends bind with an exception naming its ID.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.valledor.rtksurvey.R;

public final class ActivityTrackPreviewBinding implements ViewBinding {
    
    /**
     * The layout's root must be a LinearLayout, since bind casts to that type.
     */
    private final LinearLayout rootView;
    
    public final FrameLayout flMap;
    
    public final GridLayout glOutdoorNavDataItemColumn;
    
    /**
     * These three fields are nested binding objects, so the included layouts' children are reached
     * through them.
     */
    public final LayoutEmptyViewLoadingBinding layoutLoading;
    
    public final LayoutMapCameraLockBinding layoutMapCameraLock;
    
    public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;
    
    /**
     * Stores the arguments without checks; only bind guarantees that they are present.
     */
    public ActivityTrackPreviewBinding(LinearLayout rootView, FrameLayout flMap,
                                        GridLayout glOutdoorNavDataItemColumn,
                                        LayoutEmptyViewLoadingBinding layoutLoading,
                                        LayoutMapCameraLockBinding layoutMapCameraLock,
                                        LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning) {
        this.rootView = rootView;
        this.flMap = flMap;
        this.glOutdoorNavDataItemColumn = glOutdoorNavDataItemColumn;
        this.layoutLoading = layoutLoading;
        this.layoutMapCameraLock = layoutMapCameraLock;
        this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
    }
    
    public final LinearLayout getRoot() {
        return this.rootView;
    }
    
    /**
     * Same root as getRoot, typed only as View.
     */
    public final View b() {
        return this.rootView;
    }
    
    public static ActivityTrackPreviewBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent, so the root has no container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }
    
    public static ActivityTrackPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                      boolean attachToParent) {
        // Attach is always false here, so the inflater returns the layout root itself; attaching,
        // when requested, happens below and requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_track_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static ActivityTrackPreviewBinding bind(View rootView) {
        // Set before each lookup so that the error path can name the view that failed.
        int id;
        missingId:
        {
            id = R.id.fl_map;
            FrameLayout flMap = ViewBindings.findChildViewById(rootView, id);
            if (flMap == null) {
                break missingId;
            }
            
            id = R.id.gl_outdoor_nav_data_item_column;
            GridLayout glOutdoorNavDataItemColumn = ViewBindings.findChildViewById(rootView, id);
            if (glOutdoorNavDataItemColumn == null) {
                break missingId;
            }
            
            // For example, if layout_loading exists but lacks one of its own required children,
            // the exception comes from LayoutEmptyViewLoadingBinding.bind, and
            // layout_map_camera_lock is never looked up.
            id = R.id.layout_loading;
            View layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }
            LayoutEmptyViewLoadingBinding binding_layoutLoading = LayoutEmptyViewLoadingBinding.bind(layoutLoading);
            
            id = R.id.layout_map_camera_lock;
            View layoutMapCameraLock = ViewBindings.findChildViewById(rootView, id);
            if (layoutMapCameraLock == null) {
                break missingId;
            }
            LayoutMapCameraLockBinding binding_layoutMapCameraLock = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);
            
            id = R.id.layout_map_current_positioning;
            View layoutMapCurrentPositioning = ViewBindings.findChildViewById(rootView, id);
            if (layoutMapCurrentPositioning == null) {
                break missingId;
            }
            LayoutMapCurrentPositioningBinding binding_layoutMapCurrentPositioning = LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning);
            
            // Raises ClassCastException if the layout root is not a LinearLayout, even when every
            // child was found.
            return new ActivityTrackPreviewBinding((LinearLayout) rootView, flMap, glOutdoorNavDataItemColumn,
                    binding_layoutLoading, binding_layoutMapCameraLock, binding_layoutMapCurrentPositioning);
        }
        // Reached only through a break; it converts the failed ID into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
