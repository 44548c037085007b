/*
 * Connects the views of the terrain analysis measurement preview layout to typed fields, so
 * callers can reach them without repeated lookups. Both inflate paths build the view tree from the
 * layout resource and pass its root to bind. bind fetches every required child by resource ID in a
 * fixed order, wraps the four included sub-layouts in their own bindings, and passes everything to
 * the constructor. The result holds only final references, set once. If a required view is absent,
 * bind stops at that view and throws instead of returning a partly filled binding.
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

import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.ColorBarView;

/**
 * When built through bind, every public field is non-null, because bind rejects any missing view
 * before it reaches the constructor.
 */
public final class ActivityTerrainAnalysisMeasurementPreviewBinding implements ViewBinding {
    
    /**
     * Kept private and exposed through getRoot and b, so callers cannot replace the root after
     * binding.
     */
    private final LinearLayout rootView;
    
    public final ColorBarView cbvContours;
    
    public final FrameLayout flMap;
    
    public final GridLayout glTerrainAnalysisMeasurementColumn;
    
    /**
     * The field holds a nested binding object rather than a raw view, so the included layout's own
     * children are reached through it.
     */
    public final LayoutEmptyViewLoadingBinding layoutLoading;
    
    public final LayoutMapCameraLockBinding layoutMapCameraLock;
    
    public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;
    
    public final LayoutMapElementControlBinding layoutMapElementControl;
    
    public final LinearLayout llInfoBar;
    
    public final UnitTextView utvArea;
    
    public final UnitTextView utvCurrentHeight;
    
    public final UnitTextView utvDigVolume;
    
    public final UnitTextView utvFillVolume;
    
    public final UnitTextView utvOptimalHeight;
    
    public final UnitTextView utvTargetHeight;
    
    public final UnitTextView utvTotalVolume;
    
    /**
     * Stores each argument as given, with no checks; bind is the path that guarantees the values
     * are present.
     */
    public ActivityTerrainAnalysisMeasurementPreviewBinding(LinearLayout rootView, ColorBarView cbvContours,
                                                             FrameLayout flMap, GridLayout glTerrainAnalysisMeasurementColumn,
                                                             LayoutEmptyViewLoadingBinding layoutLoading,
                                                             LayoutMapCameraLockBinding layoutMapCameraLock,
                                                             LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
                                                             LayoutMapElementControlBinding layoutMapElementControl,
                                                             LinearLayout llInfoBar, UnitTextView utvArea,
                                                             UnitTextView utvCurrentHeight, UnitTextView utvDigVolume,
                                                             UnitTextView utvFillVolume, UnitTextView utvOptimalHeight,
                                                             UnitTextView utvTargetHeight, UnitTextView utvTotalVolume) {
        this.rootView = rootView;
        this.cbvContours = cbvContours;
        this.flMap = flMap;
        this.glTerrainAnalysisMeasurementColumn = glTerrainAnalysisMeasurementColumn;
        this.layoutLoading = layoutLoading;
        this.layoutMapCameraLock = layoutMapCameraLock;
        this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
        this.layoutMapElementControl = layoutMapElementControl;
        this.llInfoBar = llInfoBar;
        this.utvArea = utvArea;
        this.utvCurrentHeight = utvCurrentHeight;
        this.utvDigVolume = utvDigVolume;
        this.utvFillVolume = utvFillVolume;
        this.utvOptimalHeight = utvOptimalHeight;
        this.utvTargetHeight = utvTargetHeight;
        this.utvTotalVolume = utvTotalVolume;
    }
    
    /**
     * Returns the root with its concrete LinearLayout type, so callers can use layout-specific
     * methods without casting.
     */
    public final LinearLayout getRoot() {
        return this.rootView;
    }
    
    /**
     * Returns the same root as getRoot, typed only as View.
     */
    public final View b() {
        return this.rootView;
    }
    
    public static ActivityTerrainAnalysisMeasurementPreviewBinding inflate(
            LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // detached; the caller must place it in a hierarchy.
        return inflate(inflater, null, false);
    }
    
    public static ActivityTerrainAnalysisMeasurementPreviewBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching is always false here and done separately below, so that the inflater returns
        // the layout's own root for bind rather than the parent.
        View root = inflater.inflate(R.layout.activity_terrain_analysis_measurement_preview, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static ActivityTerrainAnalysisMeasurementPreviewBinding bind(View rootView) {
        // Assigned just before each lookup, so after a break it still holds the ID of the view
        // that was missing.
        int id;
        // Labeled block: a missing view breaks out to the error code after it, and success leaves
        // only through the return at the block's end.
        missingId:
        {
            id = R.id.cbv_contours;
            // findChildViewById returns null rather than throwing when no view carries the ID,
            // which is what the null checks rely on.
            ColorBarView cbvContours = ViewBindings.findChildViewById(rootView, id);
            if (cbvContours == null) {
                break missingId;
            }
            
            id = R.id.fl_map;
            FrameLayout flMap = ViewBindings.findChildViewById(rootView, id);
            if (flMap == null) {
                break missingId;
            }
            
            id = R.id.gl_terrain_analysis_measurement_column;
            GridLayout glTerrainAnalysisMeasurementColumn = ViewBindings.findChildViewById(rootView, id);
            if (glTerrainAnalysisMeasurementColumn == null) {
                break missingId;
            }
            
            id = R.id.layout_loading;
            // Included layouts are fetched as plain View and then wrapped. The nested bind can
            // throw on its own missing children before any of the later lookups here run.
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
            
            id = R.id.layout_map_element_control;
            View layoutMapElementControl = ViewBindings.findChildViewById(rootView, id);
            if (layoutMapElementControl == null) {
                break missingId;
            }
            LayoutMapElementControlBinding binding_layoutMapElementControl = LayoutMapElementControlBinding.bind(layoutMapElementControl);
            
            id = R.id.ll_info_bar;
            LinearLayout llInfoBar = ViewBindings.findChildViewById(rootView, id);
            if (llInfoBar == null) {
                break missingId;
            }
            
            id = R.id.utv_area;
            UnitTextView utvArea = ViewBindings.findChildViewById(rootView, id);
            if (utvArea == null) {
                break missingId;
            }
            
            id = R.id.utv_current_height;
            UnitTextView utvCurrentHeight = ViewBindings.findChildViewById(rootView, id);
            if (utvCurrentHeight == null) {
                break missingId;
            }
            
            id = R.id.utv_dig_volume;
            UnitTextView utvDigVolume = ViewBindings.findChildViewById(rootView, id);
            if (utvDigVolume == null) {
                break missingId;
            }
            
            id = R.id.utv_fill_volume;
            UnitTextView utvFillVolume = ViewBindings.findChildViewById(rootView, id);
            if (utvFillVolume == null) {
                break missingId;
            }
            
            id = R.id.utv_optimal_height;
            UnitTextView utvOptimalHeight = ViewBindings.findChildViewById(rootView, id);
            if (utvOptimalHeight == null) {
                break missingId;
            }
            
            id = R.id.utv_target_height;
            UnitTextView utvTargetHeight = ViewBindings.findChildViewById(rootView, id);
            if (utvTargetHeight == null) {
                break missingId;
            }
            
            id = R.id.utv_total_volume;
            UnitTextView utvTotalVolume = ViewBindings.findChildViewById(rootView, id);
            if (utvTotalVolume == null) {
                break missingId;
            }
            
            // The cast succeeds only when the layout's root is a LinearLayout; a different root
            // type raises ClassCastException here even if every child was found.
            return new ActivityTerrainAnalysisMeasurementPreviewBinding((LinearLayout) rootView, cbvContours,
                    flMap, glTerrainAnalysisMeasurementColumn, binding_layoutLoading, binding_layoutMapCameraLock,
                    binding_layoutMapCurrentPositioning, binding_layoutMapElementControl, llInfoBar, utvArea,
                    utvCurrentHeight, utvDigVolume, utvFillVolume, utvOptimalHeight, utvTargetHeight, utvTotalVolume);
        }
        // Turns the numeric ID into its resource name for the message. For example, if utv_area is
        // absent, the first eight lookups succeed, id holds R.id.utv_area, and the exception names
        // that resource.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException, so callers catching other exception
        // types will not intercept it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
