/*
 * Wraps the layout_map_view_mode view tree in a typed holder. Inflation always goes through bind,
 * which casts the root, requires the ivMapViewMode child and builds the binding. flMapViewMode and
 * the private root refer to one FrameLayout, so a caller can use either and reach the same view.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.rtksurvey.R;

public final class LayoutMapViewModeBinding implements ViewBinding {

  private final FrameLayout rootView;

  public final FrameLayout flMapViewMode;

  public final ImageView ivMapViewMode;

  @NonNull
  public static LayoutMapViewModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then calls addView only when attachToParent is set. This lets the
   * root pick up the parent's layout params even when it is never added.
   */
  @NonNull
  public static LayoutMapViewModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_map_view_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapViewModeBinding bind(@NonNull View rootView) {
    // The cast fixes the root type at FrameLayout; a mismatch throws ClassCastException here.
    FrameLayout flMapViewMode = (FrameLayout) rootView;

    ImageView ivMapViewMode = ViewBindings.findChildViewById(rootView, R.id.ivMapViewMode);
    // A null lookup throws at once with the resource name of ivMapViewMode, instead of returning a
    // binding with a missing view.
    if (ivMapViewMode == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.ivMapViewMode)));
    }

    return new LayoutMapViewModeBinding((FrameLayout) rootView, flMapViewMode, ivMapViewMode);
  }

  public LayoutMapViewModeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flMapViewMode, @NonNull ImageView ivMapViewMode) {
    this.rootView = rootView;
    this.flMapViewMode = flMapViewMode;
    this.ivMapViewMode = ivMapViewMode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
