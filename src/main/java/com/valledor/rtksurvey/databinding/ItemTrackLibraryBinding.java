/*
 * Binds the item_track_library layout: a FrameLayout holding a selection CheckBox, creation time
 * and point count texts, a MarqueeTextView for the track name and a UnitTextView for the length.
 * bind is the single place where children are resolved, and both inflate overloads create the view
 * tree and finish by calling it. Lookups run in declaration order, and the first failure ends the
 * search with an exception.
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

public final class ItemTrackLibraryBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final CheckBox cbSelect;

  public final TextView tvCreateTime;

  public final MarqueeTextView tvTrackName;

  public final TextView tvTrackPointCount;

  public final UnitTextView utvTrackLength;

  /**
   * bind passes only non-null arguments. Direct construction performs no checks of its own.
   */
  public ItemTrackLibraryBinding(FrameLayout rootView, CheckBox cbSelect, TextView tvCreateTime,
      MarqueeTextView tvTrackName, TextView tvTrackPointCount, UnitTextView utvTrackLength) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.tvCreateTime = tvCreateTime;
    this.tvTrackName = tvTrackName;
    this.tvTrackPointCount = tvTrackPointCount;
    this.utvTrackLength = utvTrackLength;
  }

  public final FrameLayout getRootView() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ItemTrackLibraryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTrackLibraryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false here stops the inflater from attaching. addView below attaches only when
    // attachToParent is true, so the view is never added twice.
    View root = inflater.inflate(R.layout.item_track_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTrackLibraryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      // Views are fetched by id under rootView, so the layout's nesting can change without
      // affecting bind as long as each id is still present and of the expected type.
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_track_name;
      MarqueeTextView tvTrackName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackName == null) {
        break missingId;
      }

      id = R.id.tv_track_point_count;
      TextView tvTrackPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackPointCount == null) {
        break missingId;
      }

      id = R.id.utv_track_length;
      UnitTextView utvTrackLength = ViewBindings.findChildViewById(rootView, id);
      if (utvTrackLength == null) {
        break missingId;
      }

      return new ItemTrackLibraryBinding((FrameLayout) rootView, cbSelect, tvCreateTime, tvTrackName,
          tvTrackPointCount, utvTrackLength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
