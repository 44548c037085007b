/*
 * Binds the water outlet pile library item layout to typed references: a CheckBox, a
 * MarqueeTextView for the measurement name, a TextView for stakeout status, and two UnitTextView
 * fields for point count and point distance. Both inflate overloads end in bind. bind resolves
 * each child by ID and builds the object only when every one is found, so a binding never exists
 * with a view left out. The references are final and fixed once bind returns.
 */
package com.valledor.rtksurvey.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;
import androidx.viewbinding.ViewBindings;

public final class ItemWaterOutletPileLibraryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final MarqueeTextView tvMeasurementName;

  @NonNull
  public final TextView tvStakeoutStatus;

  @NonNull
  public final UnitTextView utvPointCount;

  @NonNull
  public final UnitTextView utvPointDistance;

  /**
   * Stores the references as given without any lookup; bind is the route that checks each view
   * exists first.
   */
  public ItemWaterOutletPileLibraryBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox cbSelect, @NonNull MarqueeTextView tvMeasurementName,
      @NonNull TextView tvStakeoutStatus, @NonNull UnitTextView utvPointCount,
      @NonNull UnitTextView utvPointDistance) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.tvMeasurementName = tvMeasurementName;
    this.tvStakeoutStatus = tvStakeoutStatus;
    this.utvPointCount = utvPointCount;
    this.utvPointDistance = utvPointDistance;
  }

  /**
   * The FrameLayout return type narrows ViewBinding's View, so callers get the root's own type
   * without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWaterOutletPileLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWaterOutletPileLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for that parent, and false
    // leaves the attaching to the next line. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.item_water_outlet_pile_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWaterOutletPileLibraryBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.cbSelect;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.tvMeasurementName;
      MarqueeTextView tvMeasurementName = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurementName == null) {
        break missingId;
      }

      id = R.id.tvStakeoutStatus;
      TextView tvStakeoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStakeoutStatus == null) {
        break missingId;
      }

      id = R.id.utvPointCount;
      UnitTextView utvPointCount = ViewBindings.findChildViewById(rootView, id);
      if (utvPointCount == null) {
        break missingId;
      }

      id = R.id.utvPointDistance;
      UnitTextView utvPointDistance = ViewBindings.findChildViewById(rootView, id);
      if (utvPointDistance == null) {
        break missingId;
      }

      // This cast demands a FrameLayout root, so a layout with another root type throws
      // ClassCastException here even after all five lookups succeed.
      return new ItemWaterOutletPileLibraryBinding((FrameLayout) rootView, cbSelect,
          tvMeasurementName, tvStakeoutStatus, utvPointCount, utvPointDistance);
    }
    // Reached only by a break, so id is the lookup that failed. If tvStakeoutStatus is absent, the
    // message names that ID and the lookups for the two UnitTextView fields never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
