/*
 * Wraps the AB straight-line measurement layout tree: a measurement-name edit field, a map
 * container, a status bar, text views for marking points A and B, and nested bindings for the
 * included loading, camera-lock and current-position layouts. Either inflate builds the tree and
 * forwards its root to bind, or bind takes an existing root. bind checks all eight children in
 * order and only then builds the object, so its fields are never null. When a child is absent,
 * bind throws a NullPointerException naming the first absent id, and the root has to be a
 * LinearLayout for the final cast.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

public final class ActivityAbStraightLineMeasurementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only editable field in this binding; any text it holds is read from the widget itself, not
   * stored here.
   */
  @NonNull
  public final EditText etMeasurementName;

  @NonNull
  public final FrameLayout flMap;

  @NonNull
  public final LayoutEmptyViewLoadingBinding layoutLoading;

  @NonNull
  public final LayoutMapCameraLockBinding layoutMapCameraLock;

  @NonNull
  public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final TextView tvMarkPointA;

  @NonNull
  public final TextView tvMarkPointB;

  /**
   * Stores the eight children and the root without checking them; bind is where their presence is
   * verified.
   */
  public ActivityAbStraightLineMeasurementBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etMeasurementName, @NonNull FrameLayout flMap,
      @NonNull LayoutEmptyViewLoadingBinding layoutLoading,
      @NonNull LayoutMapCameraLockBinding layoutMapCameraLock,
      @NonNull LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
      @NonNull StatusBarView statusBar, @NonNull TextView tvMarkPointA,
      @NonNull TextView tvMarkPointB) {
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

  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final View b() {
    return rootView;
  }

  @NonNull
  public static ActivityAbStraightLineMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbStraightLineMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is passed, so parent only shapes layout params.
    // attachToParent then needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_ab_straight_line_measurement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding is the same for attached and detached trees.
    return bind(root);
  }

  @NonNull
  public static ActivityAbStraightLineMeasurementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.etMeasurementName;
      EditText etMeasurementName = ViewBindings.findChildViewById(rootView, id);
      if (etMeasurementName == null) {
        // The first check; if the edit field is missing, nothing else is looked up and the error
        // names etMeasurementName.
        break missingId;
      }

      id = R.id.flMap;
      FrameLayout flMap = ViewBindings.findChildViewById(rootView, id);
      if (flMap == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      // Built only once the included view exists, so the nested bind never receives null.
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

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvMarkPointA;
      TextView tvMarkPointA = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkPointA == null) {
        break missingId;
      }

      id = R.id.tvMarkPointB;
      TextView tvMarkPointB = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkPointB == null) {
        break missingId;
      }

      // Runs only after all eight lookups passed; a root that is not a LinearLayout makes the cast
      // throw.
      return new ActivityAbStraightLineMeasurementBinding((LinearLayout) rootView, etMeasurementName,
          flMap, binding_layoutLoading, binding_layoutMapCameraLock,
          binding_layoutMapCurrentPositioning, statusBar, tvMarkPointA, tvMarkPointB);
    }
    // Reports just the first missing id in lookup order, e.g. if tvMarkPointA and tvMarkPointB are
    // both absent, only tvMarkPointA is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
