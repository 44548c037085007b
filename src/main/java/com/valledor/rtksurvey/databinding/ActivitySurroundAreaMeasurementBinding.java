/*
 * Inflates a layout whose root is a LinearLayout and finds fourteen child views by id, keeping
 * them in final public fields. Four of these children are included sub-layouts, each wrapped in
 * its own binding object. Both inflate overloads end in bind, which does every lookup in a fixed
 * order before it calls the constructor, so each view found through bind is non-null. If any child
 * is absent, bind throws a NullPointerException naming the first id that failed, and no binding is
 * built. getRoot and getRootView return the same root view.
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
import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

/**
 * All fields are final and set once in the constructor, and views are never looked up again after
 * construction.
 */
public final class ActivitySurroundAreaMeasurementBinding implements ViewBinding {
    /**
     * Holds the view that was passed to bind, cast to LinearLayout; both getRoot and getRootView
     * return it.
     */
    private final LinearLayout rootView;

    public final CircularButtonView cbvCancel;

    public final CircularButtonView cbvOperation;

    public final CircularButtonView cbvSave;

    public final FrameLayout flMap;

    public final GridLayout glSurroundAreaMeasurementColumn;

    /**
     * Included layouts are held as their own binding types rather than as raw views, so callers
     * reach the children of an included layout through these objects.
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

  @NonNull
  public static ActivitySurroundAreaMeasurementBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurroundAreaMeasurementBinding inflate(
      @NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
    // rather than the parent. A parent, if given, only supplies layout params. Attaching is done
    // by hand below, so bind always receives the LinearLayout root.
    View root = inflater.inflate(R.layout.activity_surround_area_measurement, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no checks of its own; bind is the path that makes sure each view exists. Arguments are
   * positional and must follow the field order.
   */
  public ActivitySurroundAreaMeasurementBinding(LinearLayout rootView, CircularButtonView cbvCancel,
      CircularButtonView cbvOperation, CircularButtonView cbvSave, FrameLayout flMap,
      GridLayout glSurroundAreaMeasurementColumn, LayoutEmptyViewLoadingBinding layoutLoading,
      LayoutMapCameraLockBinding layoutMapCameraLock,
      LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
      LayoutMapElementControlBinding layoutMapElementControl, LinearLayout llAskedCbv,
      LinearLayout llInfoBar, StatusBarView statusBar, TextView tvMeasurementRecord,
      TextView tvSlope) {
     this.rootView = rootView;
     this.cbvCancel = cbvCancel;
     this.cbvOperation = cbvOperation;
     this.cbvSave = cbvSave;
     this.flMap = flMap;
     this.glSurroundAreaMeasurementColumn = glSurroundAreaMeasurementColumn;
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

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as LinearLayout so callers need no cast.
   */
  @NonNull
  public final LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivitySurroundAreaMeasurementBinding bind(@NonNull View view) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this block while id still holds that lookup's id. It skips
    // the constructor and falls through to the throw below.
    missingId: {
      id = R.id.cbv_cancel;
      CircularButtonView cbvCancel = ViewBindings.findChildViewById(view, id);
      if (cbvCancel == null) {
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

      id = R.id.gl_surround_area_measurement_column;
      GridLayout glSurroundAreaMeasurementColumn = ViewBindings.findChildViewById(view, id);
      if (glSurroundAreaMeasurementColumn == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      // Included layouts are fetched as plain Views and wrapped by their own binding's bind before
      // the next id is looked up.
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

      // Reached only when all fourteen lookups succeed. The cast requires the root to be a
      // LinearLayout; any other root type fails here with a ClassCastException instead of the
      // missing-id error.
      return new ActivitySurroundAreaMeasurementBinding((LinearLayout) view, cbvCancel,
          cbvOperation, cbvSave, flMap, glSurroundAreaMeasurementColumn, binding_layoutLoading,
          binding_layoutMapCameraLock, binding_layoutMapCurrentPositioning,
          binding_layoutMapElementControl, llAskedCbv, llInfoBar, statusBar, tvMeasurementRecord,
          tvSlope);
    }
    // Example: if the layout lacks tv_slope, the thirteen lookups before it succeed and id is left
    // as R.id.tv_slope. The break then lands here, and the message ends with that id's full
    // resource name in package:type/entry form.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
