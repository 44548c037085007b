/*
 * Binds the waypoint library item layout to typed references: a CheckBox, a ShapeableImageView,
 * MarqueeTextView labels for point name and record time, and a UnitTextView for point distance.
 * Inflation always passes through bind, which checks the five child IDs in order and throws at the
 * first one not found. Callers therefore get either every reference or an exception.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;
import androidx.viewbinding.ViewBindings;

public final class ItemWaypointLibraryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ShapeableImageView ivPointIdentification;

  @NonNull
  public final MarqueeTextView tvPointName;

  @NonNull
  public final MarqueeTextView tvRecordTime;

  @NonNull
  public final UnitTextView utvPointDistance;

  /**
   * Takes references that are already resolved and checks nothing, which is why inflate and bind,
   * not this constructor, are the usual entry points.
   */
  public ItemWaypointLibraryBinding(@NonNull FrameLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull ShapeableImageView ivPointIdentification, @NonNull MarqueeTextView tvPointName,
      @NonNull MarqueeTextView tvRecordTime, @NonNull UnitTextView utvPointDistance) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.ivPointIdentification = ivPointIdentification;
    this.tvPointName = tvPointName;
    this.tvRecordTime = tvRecordTime;
    this.utvPointDistance = utvPointDistance;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWaypointLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root element's layout attributes, since it has
    // no container to build params for; use the three-argument form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWaypointLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater; attaching happens by addView below. That way
    // bind receives the inflated view, not parent, which the inflater would return if it attached
    // the view itself.
    View root = inflater.inflate(R.layout.item_waypoint_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWaypointLibraryBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.cbSelect;
      // findChildViewById returns null rather than throwing for an absent ID. The typed local
      // throws ClassCastException if a view with that ID has a different class.
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.ivPointIdentification;
      ShapeableImageView ivPointIdentification = ViewBindings.findChildViewById(rootView, id);
      if (ivPointIdentification == null) {
        break missingId;
      }

      id = R.id.tvPointName;
      MarqueeTextView tvPointName = ViewBindings.findChildViewById(rootView, id);
      if (tvPointName == null) {
        break missingId;
      }

      id = R.id.tvRecordTime;
      MarqueeTextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.utvPointDistance;
      UnitTextView utvPointDistance = ViewBindings.findChildViewById(rootView, id);
      if (utvPointDistance == null) {
        break missingId;
      }

      return new ItemWaypointLibraryBinding((FrameLayout) rootView, cbSelect,
          ivPointIdentification, tvPointName, tvRecordTime, utvPointDistance);
    }
    // For example, a layout lacking tvRecordTime stops after the first three lookups, and
    // getResourceName turns that ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
