/*
 * Inflates a smaller layout with a LinearLayout root and binds five children: a FrameLayout, a
 * GridLayout and three included sub-layouts, each held as its own binding type. Both inflate
 * overloads pass the root to bind, which finds each child in a fixed order and builds the binding
 * only when all five are present. Otherwise it throws a NullPointerException naming the first
 * missing id.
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

import androidx.annotation.NonNull;

import com.valledor.rtksurvey.R;

public final class ActivitySurroundAreaMeasurementPreviewBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final FrameLayout flMap;

    public final GridLayout glSurroundAreaMeasurementColumn;

    public final LayoutEmptyViewLoadingBinding layoutLoading;

    public final LayoutMapCameraLockBinding layoutMapCameraLock;

    public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

  @NonNull
  public static ActivitySurroundAreaMeasurementPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurroundAreaMeasurementPreviewBinding inflate(
      @NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the layout's own root comes back and the parent only
    // supplies layout params. Attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_surround_area_measurement_preview, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public ActivitySurroundAreaMeasurementPreviewBinding(LinearLayout rootView, FrameLayout flMap,
      GridLayout glSurroundAreaMeasurementColumn, LayoutEmptyViewLoadingBinding layoutLoading,
      LayoutMapCameraLockBinding layoutMapCameraLock,
      LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning) {
     this.rootView = rootView;
     this.flMap = flMap;
     this.glSurroundAreaMeasurementColumn = glSurroundAreaMeasurementColumn;
     this.layoutLoading = layoutLoading;
     this.layoutMapCameraLock = layoutMapCameraLock;
     this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public final LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivitySurroundAreaMeasurementPreviewBinding bind(@NonNull View view) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The lookup order is fl_map, the grid, then the three included layouts. When several ids are
    // absent, only the first in this order is reported.
    missingId: {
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
      View layoutLoading = ViewBindings.findChildViewById(view, id);
      if (layoutLoading == null) {
        break missingId;
      }
      // The included view is wrapped by its own binding's bind before the next lookup starts.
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

      // Reached only after all five lookups succeed. A root that is not a LinearLayout fails at
      // this cast with a ClassCastException.
      return new ActivitySurroundAreaMeasurementPreviewBinding((LinearLayout) view, flMap,
          glSurroundAreaMeasurementColumn, binding_layoutLoading, binding_layoutMapCameraLock,
          binding_layoutMapCurrentPositioning);
    }
    // Example: if only layout_map_camera_lock is absent, the first three lookups succeed and id
    // still holds that id when the break lands here. The message then ends with its full resource
    // name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
