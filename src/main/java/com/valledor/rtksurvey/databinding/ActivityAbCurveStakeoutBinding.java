/*
 * Wraps the view tree inflated from the curve stakeout layout, exposing its map container, status
 * bar, two offset columns, measurement name and operation text, plus nested bindings for the
 * included loading, camera-lock and current-position layouts. Callers either inflate a fresh tree
 * through inflate, which hands the root to bind, or pass an existing root straight to bind. bind
 * resolves all nine required children before the constructor runs, so a finished binding holds
 * only non-null references. A missing child instead ends in a NullPointerException naming that
 * child's resource, and the root must be a LinearLayout because bind casts it to one.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

public final class ActivityAbCurveStakeoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMap;

  @NonNull
  public final LayoutEmptyViewLoadingBinding layoutLoading;

  @NonNull
  public final LayoutMapCameraLockBinding layoutMapCameraLock;

  @NonNull
  public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

  @NonNull
  public final LinearLayout llOffsetPrimaryColumn;

  @NonNull
  public final LinearLayout llOffsetSecondaryColumn;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final MarqueeTextView tvMeasurementName;

  @NonNull
  public final TextView tvOperation;

  /**
   * Only stores the references it is given and performs no lookup of its own; bind is the path
   * that first proves every child is present.
   */
  public ActivityAbCurveStakeoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flMap, @NonNull LayoutEmptyViewLoadingBinding layoutLoading,
      @NonNull LayoutMapCameraLockBinding layoutMapCameraLock,
      @NonNull LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
      @NonNull LinearLayout llOffsetPrimaryColumn, @NonNull LinearLayout llOffsetSecondaryColumn,
      @NonNull StatusBarView statusBar, @NonNull MarqueeTextView tvMeasurementName,
      @NonNull TextView tvOperation) {
    this.rootView = rootView;
    this.flMap = flMap;
    this.layoutLoading = layoutLoading;
    this.layoutMapCameraLock = layoutMapCameraLock;
    this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
    this.llOffsetPrimaryColumn = llOffsetPrimaryColumn;
    this.llOffsetSecondaryColumn = llOffsetSecondaryColumn;
    this.statusBar = statusBar;
    this.tvMeasurementName = tvMeasurementName;
    this.tvOperation = tvOperation;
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
  public static ActivityAbCurveStakeoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no container: the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbCurveStakeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false lets the inflater take layout params from
    // parent without adding the view. Attachment happens on the next lines instead, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ab_curve_stakeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is bound whether or not it was attached, so the same lookups and failure rule apply
    // in both cases.
    return bind(root);
  }

  @NonNull
  public static ActivityAbCurveStakeoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.flMap;
      FrameLayout flMap = ViewBindings.findChildViewById(rootView, id);
      if (flMap == null) {
        // Leaving here skips the constructor and reaches the error path with id still holding
        // R.id.flMap, which becomes the reported name.
        break missingId;
      }

      id = R.id.layoutLoading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      // The nested bind runs only after the included view was found, so it is never handed null.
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

      id = R.id.llOffsetPrimaryColumn;
      LinearLayout llOffsetPrimaryColumn = ViewBindings.findChildViewById(rootView, id);
      if (llOffsetPrimaryColumn == null) {
        break missingId;
      }

      id = R.id.llOffsetSecondaryColumn;
      LinearLayout llOffsetSecondaryColumn = ViewBindings.findChildViewById(rootView, id);
      if (llOffsetSecondaryColumn == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvMeasurementName;
      MarqueeTextView tvMeasurementName = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurementName == null) {
        break missingId;
      }

      id = R.id.tvOperation;
      TextView tvOperation = ViewBindings.findChildViewById(rootView, id);
      if (tvOperation == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityAbCurveStakeoutBinding((LinearLayout) rootView, flMap,
          binding_layoutLoading, binding_layoutMapCameraLock, binding_layoutMapCurrentPositioning,
          llOffsetPrimaryColumn, llOffsetSecondaryColumn, statusBar, tvMeasurementName, tvOperation);
    }
    // Lookups run in a fixed order, so only the first absent child is reported. If both flMap and
    // tvOperation are missing, the message names flMap, in the resources' package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
