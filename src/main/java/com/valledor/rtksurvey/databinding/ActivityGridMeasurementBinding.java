/*
 * Holds typed references to the children of the activity_grid_measurement layout under a
 * LinearLayout root. Six fields are widgets. The other three are bindings of included sub-layouts,
 * each built by calling that sub-layout's own bind on the view found for its id. Either inflate
 * overload creates the tree from the layout resource and passes its root to bind, which walks the
 * ids in a fixed order and throws at the first one without a view. A returned binding therefore
 * has every field, nested bindings included, set and final.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

public final class ActivityGridMeasurementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMeasurementName;

  @NonNull
  public final FrameLayout flMap;

  /**
   * These three fields hold bindings, not views; their own fields give access to the children of
   * each included sub-layout.
   */
  @NonNull
  public final LayoutEmptyViewLoadingBinding layoutLoading;

  @NonNull
  public final LayoutMapCameraLockBinding layoutMapCameraLock;

  @NonNull
  public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

  @NonNull
  public final ImageView llIllustration;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final TextView tvIllustration;

  @NonNull
  public final TextView tvMarkPoint;

  /**
   * Stores the given widgets and nested bindings as they are; bind is the method that derives them
   * from one tree, so direct callers must keep them consistent.
   */
  public ActivityGridMeasurementBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etMeasurementName, @NonNull FrameLayout flMap,
      @NonNull LayoutEmptyViewLoadingBinding layoutLoading,
      @NonNull LayoutMapCameraLockBinding layoutMapCameraLock,
      @NonNull LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
      @NonNull ImageView llIllustration, @NonNull StatusBarView statusBar,
      @NonNull TextView tvIllustration, @NonNull TextView tvMarkPoint) {
    this.rootView = rootView;
    this.etMeasurementName = etMeasurementName;
    this.flMap = flMap;
    this.layoutLoading = layoutLoading;
    this.layoutMapCameraLock = layoutMapCameraLock;
    this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
    this.llIllustration = llIllustration;
    this.statusBar = statusBar;
    this.tvIllustration = tvIllustration;
    this.tvMarkPoint = tvMarkPoint;
  }

  @NonNull
  public final LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the root widened to View to satisfy ViewBinding; getRootView returns the same object
    // typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityGridMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGridMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attachment stays off so that the call returns the
    // layout's root for bind, and adding to the parent, when requested, happens on the next lines,
    // which need a non-null parent.
    View root = inflater.inflate(R.layout.activity_grid_measurement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGridMeasurementBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // A break from any check below leaves this labeled block and goes straight to the throw, with
    // id holding the id that had no view.
    missingId: {
      id = R.id.et_measurement_name;
      EditText etMeasurementName = ViewBindings.findChildViewById(rootView, id);
      if (etMeasurementName == null) {
        break missingId;
      }

      id = R.id.fl_map;
      FrameLayout flMap = ViewBindings.findChildViewById(rootView, id);
      if (flMap == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      // The nested bind runs before the next id is checked, so an exception raised while binding
      // the sub-layout surfaces ahead of any later missing view in this layout.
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

      id = R.id.ll_illustration;
      ImageView llIllustration = ViewBindings.findChildViewById(rootView, id);
      if (llIllustration == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_illustration;
      TextView tvIllustration = ViewBindings.findChildViewById(rootView, id);
      if (tvIllustration == null) {
        break missingId;
      }

      id = R.id.tv_mark_point;
      TextView tvMarkPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkPoint == null) {
        break missingId;
      }

      // Reached only after all nine lookups and the three nested binds succeeded; the cast expects
      // the root to be a LinearLayout.
      return new ActivityGridMeasurementBinding((LinearLayout) rootView, etMeasurementName, flMap,
          binding_layoutLoading, binding_layoutMapCameraLock, binding_layoutMapCurrentPositioning,
          llIllustration, statusBar, tvIllustration, tvMarkPoint);
    }
    // getResourceName gives the failed id's full "package:type/entry" name, e.g. one ending in
    // "id/tv_mark_point", which is appended to the message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
