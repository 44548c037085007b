/*
 * Holds the views of the item_grid_library layout: a FrameLayout root with a select checkbox, a
 * marquee name text, a stakeout status text and two UnitTextViews for area and point distance.
 * inflate builds the tree and hands it to bind, which looks up all five children by id and fails
 * on the first absent one, so a binding object exists only for a fully resolved tree. The fields
 * are final and set once in the constructor, which keeps one instance tied to one view tree.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ItemGridLibraryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final MarqueeTextView tvMeasurementName;

  @NonNull
  public final TextView tvStakeoutStatus;

  @NonNull
  public final UnitTextView utvArea;

  @NonNull
  public final UnitTextView utvPointDistance;

  @NonNull
  public static ItemGridLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the inflater derive layout params
    // from it without adding the view. The flag is then honoured by the explicit addView, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_grid_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridLibraryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in a fixed order. If both cb_select and utv_area are absent, id still holds
      // cb_select when the block is left, so only that first id appears in the message.
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.tv_measurement_name;
      MarqueeTextView tvMeasurementName = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurementName == null) {
        break missingId;
      }

      id = R.id.tv_stakeout_status;
      TextView tvStakeoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStakeoutStatus == null) {
        break missingId;
      }

      id = R.id.utv_area;
      UnitTextView utvArea = ViewBindings.findChildViewById(rootView, id);
      if (utvArea == null) {
        break missingId;
      }

      id = R.id.utv_point_distance;
      UnitTextView utvPointDistance = ViewBindings.findChildViewById(rootView, id);
      if (utvPointDistance == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root, and any other root type throws ClassCastException
      // here. All five children have already been checked as non-null, which the @NonNull fields
      // rely on.
      return new ItemGridLibraryBinding((FrameLayout) rootView, cbSelect, tvMeasurementName,
          tvStakeoutStatus, utvArea, utvPointDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ItemGridLibraryBinding(@NonNull FrameLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull MarqueeTextView tvMeasurementName, @NonNull TextView tvStakeoutStatus,
      @NonNull UnitTextView utvArea, @NonNull UnitTextView utvPointDistance) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.tvMeasurementName = tvMeasurementName;
    this.tvStakeoutStatus = tvStakeoutStatus;
    this.utvArea = utvArea;
    this.utvPointDistance = utvPointDistance;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
