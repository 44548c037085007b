/*
 * Inflates a layout with a LinearLayout root and finds twenty-two child views by id into final
 * public fields. Besides buttons, the map frame, a grid, a status bar and text views, it holds one
 * ColorBarView and seven UnitTextViews. It also holds four included sub-layouts, each wrapped in
 * its own binding type. Both inflate overloads funnel into bind, which does every lookup in a
 * fixed order and calls the constructor only after all succeed. The first absent id aborts binding
 * with a NullPointerException that names it. getRoot and getRootView both return the root view.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valledor.appmodule.uiwidgets.CircularButtonView;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.ColorBarView;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

/**
 * Fields are final and set only in the constructor, and the binding never looks views up again.
 */
public final class ActivityTerrainAnalysisMeasurementBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, cast to LinearLayout, and is returned by both root getters.
     */
    private final LinearLayout rootView;

    public final CircularButtonView cbvCancel;

    /**
     * Unlike the other cbv fields, this one is typed ColorBarView rather than CircularButtonView.
     */
    public final ColorBarView cbvContours;

    public final CircularButtonView cbvOperation;

    public final CircularButtonView cbvSave;

    public final FrameLayout flMap;

    public final GridLayout glTerrainAnalysisMeasurementColumn;

    public final LayoutEmptyViewLoadingBinding layoutLoading;

    public final LayoutMapCameraLockBinding layoutMapCameraLock;

    public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

    public final LayoutMapElementControlBinding layoutMapElementControl;

    public final LinearLayout llAskedCbv;

    public final LinearLayout llInfoBar;

    public final StatusBarView statusBar;

    public final TextView tvMeasurementRecord;

    public final TextView tvSlope;

    /**
     * The seven UnitTextView fields are looked up last in bind, after tv_slope, in the order they
     * are declared here.
     */
    public final UnitTextView utvArea;

    public final UnitTextView utvCurrentHeight;

    public final UnitTextView utvDigVolume;

    public final UnitTextView utvFillVolume;

    public final UnitTextView utvOptimalHeight;

    public final UnitTextView utvTargetHeight;

    public final UnitTextView utvTotalVolume;

  @NonNull
  public static ActivityTerrainAnalysisMeasurementBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and false, so the root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTerrainAnalysisMeasurementBinding inflate(
      @NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false in every case, so the returned view is the layout's own
    // root and not the parent. The parent, if any, only shapes layout params, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_terrain_analysis_measurement, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes twenty-three positional arguments with no checks. Seven adjacent UnitTextView parameters
   * share one type, so swapping two of them still compiles but binds the wrong views.
   */
  public ActivityTerrainAnalysisMeasurementBinding(LinearLayout rootView,
      CircularButtonView cbvCancel, ColorBarView cbvContours, CircularButtonView cbvOperation,
      CircularButtonView cbvSave, FrameLayout flMap, GridLayout glTerrainAnalysisMeasurementColumn,
      LayoutEmptyViewLoadingBinding layoutLoading,
      LayoutMapCameraLockBinding layoutMapCameraLock,
      LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
      LayoutMapElementControlBinding layoutMapElementControl, LinearLayout llAskedCbv,
      LinearLayout llInfoBar, StatusBarView statusBar, TextView tvMeasurementRecord,
      TextView tvSlope, UnitTextView utvArea, UnitTextView utvCurrentHeight,
      UnitTextView utvDigVolume, UnitTextView utvFillVolume, UnitTextView utvOptimalHeight,
      UnitTextView utvTargetHeight, UnitTextView utvTotalVolume) {
     this.rootView = rootView;
     this.cbvCancel = cbvCancel;
     this.cbvContours = cbvContours;
     this.cbvOperation = cbvOperation;
     this.cbvSave = cbvSave;
     this.flMap = flMap;
     this.glTerrainAnalysisMeasurementColumn = glTerrainAnalysisMeasurementColumn;
     this.layoutLoading = layoutLoading;
     this.layoutMapCameraLock = layoutMapCameraLock;
     this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
     this.layoutMapElementControl = layoutMapElementControl;
     this.llAskedCbv = llAskedCbv;
     this.llInfoBar = llInfoBar;
     this.statusBar = statusBar;
     this.tvMeasurementRecord = tvMeasurementRecord;
     this.tvSlope = tvSlope;
     this.utvArea = utvArea;
     this.utvCurrentHeight = utvCurrentHeight;
     this.utvDigVolume = utvDigVolume;
     this.utvFillVolume = utvFillVolume;
     this.utvOptimalHeight = utvOptimalHeight;
     this.utvTargetHeight = utvTargetHeight;
     this.utvTotalVolume = utvTotalVolume;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as LinearLayout so no cast is needed.
   */
  @NonNull
  public final LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityTerrainAnalysisMeasurementBinding bind(@NonNull View view) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // id always holds the lookup in progress. A null result breaks out of this block with id
    // unchanged, skips the constructor and reaches the throw below.
    missingId: {
      id = R.id.cbv_cancel;
      CircularButtonView cbvCancel = ViewBindings.findChildViewById(view, id);
      if (cbvCancel == null) {
        break missingId;
      }

      id = R.id.cbv_contours;
      // findChildViewById infers its return type from this assignment. A view of another class
      // under this id would fail here with a ClassCastException, not with the missing-id error.
      ColorBarView cbvContours = ViewBindings.findChildViewById(view, id);
      if (cbvContours == null) {
        break missingId;
      }

      id = R.id.cbv_operation;
      CircularButtonView cbvOperation = ViewBindings.findChildViewById(view, id);
      if (cbvOperation == null) {
        break missingId;
      }

      id = R.id.cbv_save;
      CircularButtonView cbvSave = ViewBindings.findChildViewById(view, id);
      if (cbvSave == null) {
        break missingId;
      }

      id = R.id.fl_map;
      FrameLayout flMap = ViewBindings.findChildViewById(view, id);
      if (flMap == null) {
        break missingId;
      }

      id = R.id.gl_terrain_analysis_measurement_column;
      GridLayout glTerrainAnalysisMeasurementColumn = ViewBindings.findChildViewById(view, id);
      if (glTerrainAnalysisMeasurementColumn == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      // Each included layout is found as a plain View, then wrapped by its own binding's bind
      // before the next lookup.
      View layoutLoading = ViewBindings.findChildViewById(view, id);
      if (layoutLoading == null) {
        break missingId;
      }
      LayoutEmptyViewLoadingBinding binding_layoutLoading = LayoutEmptyViewLoadingBinding.bind(layoutLoading);

      id = R.id.layout_map_camera_lock;
      View layoutMapCameraLock = ViewBindings.findChildViewById(view, id);
      if (layoutMapCameraLock == null) {
        break missingId;
      }
      LayoutMapCameraLockBinding binding_layoutMapCameraLock = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);

      id = R.id.layout_map_current_positioning;
      View layoutMapCurrentPositioning = ViewBindings.findChildViewById(view, id);
      if (layoutMapCurrentPositioning == null) {
        break missingId;
      }
      LayoutMapCurrentPositioningBinding binding_layoutMapCurrentPositioning = LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning);

      id = R.id.layout_map_element_control;
      View layoutMapElementControl = ViewBindings.findChildViewById(view, id);
      if (layoutMapElementControl == null) {
        break missingId;
      }
      LayoutMapElementControlBinding binding_layoutMapElementControl = LayoutMapElementControlBinding.bind(layoutMapElementControl);

      id = R.id.ll_asked_cbv;
      LinearLayout llAskedCbv = ViewBindings.findChildViewById(view, id);
      if (llAskedCbv == null) {
        break missingId;
      }

      id = R.id.ll_info_bar;
      LinearLayout llInfoBar = ViewBindings.findChildViewById(view, id);
      if (llInfoBar == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarView statusBar = ViewBindings.findChildViewById(view, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_measurement_record;
      TextView tvMeasurementRecord = ViewBindings.findChildViewById(view, id);
      if (tvMeasurementRecord == null) {
        break missingId;
      }

      id = R.id.tv_slope;
      TextView tvSlope = ViewBindings.findChildViewById(view, id);
      if (tvSlope == null) {
        break missingId;
      }

      // The seven UnitTextView lookups follow the same break-on-null pattern as the ones above.
      id = R.id.utv_area;
      UnitTextView utvArea = ViewBindings.findChildViewById(view, id);
      if (utvArea == null) {
        break missingId;
      }

      id = R.id.utv_current_height;
      UnitTextView utvCurrentHeight = ViewBindings.findChildViewById(view, id);
      if (utvCurrentHeight == null) {
        break missingId;
      }

      id = R.id.utv_dig_volume;
      UnitTextView utvDigVolume = ViewBindings.findChildViewById(view, id);
      if (utvDigVolume == null) {
        break missingId;
      }

      id = R.id.utv_fill_volume;
      UnitTextView utvFillVolume = ViewBindings.findChildViewById(view, id);
      if (utvFillVolume == null) {
        break missingId;
      }

      id = R.id.utv_optimal_height;
      UnitTextView utvOptimalHeight = ViewBindings.findChildViewById(view, id);
      if (utvOptimalHeight == null) {
        break missingId;
      }

      id = R.id.utv_target_height;
      UnitTextView utvTargetHeight = ViewBindings.findChildViewById(view, id);
      if (utvTargetHeight == null) {
        break missingId;
      }

      id = R.id.utv_total_volume;
      UnitTextView utvTotalVolume = ViewBindings.findChildViewById(view, id);
      if (utvTotalVolume == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed. The cast requires the root to be a
      // LinearLayout, or it throws a ClassCastException.
      return new ActivityTerrainAnalysisMeasurementBinding((LinearLayout) view, cbvCancel,
          cbvContours, cbvOperation, cbvSave, flMap, glTerrainAnalysisMeasurementColumn,
          binding_layoutLoading, binding_layoutMapCameraLock, binding_layoutMapCurrentPositioning,
          binding_layoutMapElementControl, llAskedCbv, llInfoBar, statusBar, tvMeasurementRecord,
          tvSlope, utvArea, utvCurrentHeight, utvDigVolume, utvFillVolume, utvOptimalHeight,
          utvTargetHeight, utvTotalVolume);
    }
    // Example: if both utv_dig_volume and utv_total_volume are absent, the first seventeen lookups
    // succeed and the break happens at utv_dig_volume. Its full resource name is reported and the
    // later missing view is never checked.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
