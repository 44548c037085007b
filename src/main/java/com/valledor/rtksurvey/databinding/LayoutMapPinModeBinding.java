/*
 * Wraps the layout_map_pin_mode view tree in a typed holder. Both inflate overloads build the
 * views and pass the root to bind, which looks up the single required child and hands it to the
 * constructor. The FrameLayout root is also exposed as flMapPinMode, so that field and getRoot
 * return the same object.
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

public final class LayoutMapPinModeBinding implements ViewBinding {

  private final FrameLayout rootView;

  public final FrameLayout flMapPinMode;

  public final ImageView ivMapPinMode;

  @NonNull
  public static LayoutMapPinModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToParent forced to false, so parent only supplies layout
   * params; the view is added to parent afterwards only on request, and bind runs in both cases.
   */
  @NonNull
  public static LayoutMapPinModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_map_pin_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapPinModeBinding bind(@NonNull View rootView) {
    // If the layout's root is not a FrameLayout, this cast throws ClassCastException.
    FrameLayout flMapPinMode = (FrameLayout) rootView;

    ImageView ivMapPinMode = ViewBindings.findChildViewById(rootView, R.id.ivMapPinMode);
    // A missing ivMapPinMode fails here with the full resource name, so the binding never holds a
    // null field.
    if (ivMapPinMode == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.ivMapPinMode)));
    }

    return new LayoutMapPinModeBinding((FrameLayout) rootView, flMapPinMode, ivMapPinMode);
  }

  public LayoutMapPinModeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flMapPinMode,
      @NonNull ImageView ivMapPinMode) {
    this.rootView = rootView;
    this.flMapPinMode = flMapPinMode;
    this.ivMapPinMode = ivMapPinMode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
