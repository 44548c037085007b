/*
 * Binds the item_stakeout_point_library layout: a FrameLayout holding a selection CheckBox, name
 * and direction texts of MarqueeTextView type, a status TextView and a distance UnitTextView.
 * inflate builds the tree and passes its root to bind, which looks the five children up in order
 * and stops at the first one absent. A binding returned by bind therefore has every field
 * non-null.
 */
package com.valledor.rtksurvey.databinding;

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

public final class ItemStakeoutPointLibraryBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Public final fields give callers direct access to the child views, and the references cannot
   * be replaced after construction.
   */
  public final CheckBox cbSelect;

  public final MarqueeTextView tvPointDirection;

  public final MarqueeTextView tvPointName;

  public final TextView tvStakeoutStatus;

  public final UnitTextView utvPointDistance;

  public ItemStakeoutPointLibraryBinding(FrameLayout rootView, CheckBox cbSelect,
      MarqueeTextView tvPointDirection, MarqueeTextView tvPointName, TextView tvStakeoutStatus,
      UnitTextView utvPointDistance) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.tvPointDirection = tvPointDirection;
    this.tvPointName = tvPointName;
    this.tvStakeoutStatus = tvStakeoutStatus;
    this.utvPointDistance = utvPointDistance;
  }

  public final FrameLayout getRootView() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ItemStakeoutPointLibraryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemStakeoutPointLibraryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stakeout_point_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view can be passed in, not only one from inflate, as long as it is a FrameLayout with all
   * five ids underneath.
   */
  public static ItemStakeoutPointLibraryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.tv_point_direction;
      // The lookup returns whatever view has that id. If it is not a MarqueeTextView, the
      // assignment throws ClassCastException instead of taking the missing-id path.
      MarqueeTextView tvPointDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvPointDirection == null) {
        break missingId;
      }

      id = R.id.tv_point_name;
      MarqueeTextView tvPointName = ViewBindings.findChildViewById(rootView, id);
      if (tvPointName == null) {
        break missingId;
      }

      id = R.id.tv_stakeout_status;
      TextView tvStakeoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStakeoutStatus == null) {
        break missingId;
      }

      id = R.id.utv_point_distance;
      UnitTextView utvPointDistance = ViewBindings.findChildViewById(rootView, id);
      if (utvPointDistance == null) {
        break missingId;
      }

      return new ItemStakeoutPointLibraryBinding((FrameLayout) rootView, cbSelect, tvPointDirection,
          tvPointName, tvStakeoutStatus, utvPointDistance);
    }
    // Example: a layout lacking tv_stakeout_status passes the first three lookups and breaks with
    // id set to R.id.tv_stakeout_status, so the message reads the prefix followed by that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
