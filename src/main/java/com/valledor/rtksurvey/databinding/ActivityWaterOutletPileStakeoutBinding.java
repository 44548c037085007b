/*
 * Binds the views of the activity_water_outlet_pile_stakeout layout to public final fields.
 * inflate hands the new tree to bind, which checks nine required views in a fixed order. They are
 * a map frame, three included sub-layouts that bind turns into nested bindings, two LinearLayout
 * columns, a StatusBarView, a MarqueeTextView and a TextView. The constructor runs only after
 * every lookup succeeds; otherwise bind throws a NullPointerException naming the first missing id.
 * The root must be a LinearLayout, because bind casts it.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

import androidx.viewbinding.ViewBindings;

public final class ActivityWaterOutletPileStakeoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout flMap;

  /**
   * A nested binding, not a View; bind builds it from the included layout's root.
   */
  public final LayoutEmptyViewLoadingBinding layoutLoading;

  public final LayoutMapCameraLockBinding layoutMapCameraLock;

  public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

  /**
   * Found by id like the other views; the two columns share the LinearLayout type, so only their
   * ids tell them apart.
   */
  public final LinearLayout llOffsetPrimaryColumn;

  public final LinearLayout llOffsetSecondaryColumn;

  public final StatusBarView statusBar;

  public final MarqueeTextView tvMeasurementName;

  public final TextView tvOperation;

  /**
   * Plain field assignment in parameter order. The two LinearLayout parameters sit side by side,
   * so swapping them compiles but binds the wrong column.
   */
  public ActivityWaterOutletPileStakeoutBinding(LinearLayout rootView,
      FrameLayout flMap, LayoutEmptyViewLoadingBinding layoutLoading,
      LayoutMapCameraLockBinding layoutMapCameraLock,
      LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
      LinearLayout llOffsetPrimaryColumn,
      LinearLayout llOffsetSecondaryColumn, StatusBarView statusBar,
      MarqueeTextView tvMeasurementName, TextView tvOperation) {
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

  public final LinearLayout getRootView() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ActivityWaterOutletPileStakeoutBinding inflate(LayoutInflater inflater) {
    // Passes no parent and false, so the addView step in the other overload is never reached with
    // the null parent.
    return inflate(inflater, null, false);
  }

  public static ActivityWaterOutletPileStakeoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the call returns this layout's root, which bind needs. Attaching, if
    // asked, happens just below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_water_outlet_pile_stakeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWaterOutletPileStakeoutBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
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
      // Each included layout is converted right after its own null check. If a later view is
      // missing, the nested bindings already built are discarded when bind throws.
      LayoutEmptyViewLoadingBinding binding_layoutLoading = LayoutEmptyViewLoadingBinding.bind(layoutLoading);

      id = R.id.layout_mapCameraLock;
      View layoutMapCameraLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapCameraLock == null) {
        break missingId;
      }
      LayoutMapCameraLockBinding binding_layoutMapCameraLock = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);

      id = R.id.layout_mapCurrentPositioning;
      View layoutMapCurrentPositioning = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapCurrentPositioning == null) {
        break missingId;
      }
      LayoutMapCurrentPositioningBinding binding_layoutMapCurrentPositioning = LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning);

      id = R.id.ll_offset_primaryColumn;
      LinearLayout llOffsetPrimaryColumn = ViewBindings.findChildViewById(rootView, id);
      if (llOffsetPrimaryColumn == null) {
        break missingId;
      }

      id = R.id.ll_offset_secondaryColumn;
      LinearLayout llOffsetSecondaryColumn = ViewBindings.findChildViewById(rootView, id);
      if (llOffsetSecondaryColumn == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_measurementName;
      MarqueeTextView tvMeasurementName = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurementName == null) {
        break missingId;
      }

      id = R.id.tv_operation;
      TextView tvOperation = ViewBindings.findChildViewById(rootView, id);
      if (tvOperation == null) {
        break missingId;
      }

      // Reached only after all nine views were found; the constructor's argument order matches the
      // lookup order here.
      return new ActivityWaterOutletPileStakeoutBinding((LinearLayout) rootView, flMap,
          binding_layoutLoading, binding_layoutMapCameraLock,
          binding_layoutMapCurrentPositioning, llOffsetPrimaryColumn, llOffsetSecondaryColumn,
          statusBar, tvMeasurementName, tvOperation);
    }
    // Turns the saved id into its resource name. For example, the message ends in id/tv_operation
    // when the eight earlier lookups succeeded and only the last one failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
