/*
 * Wraps the layout_map_settings view tree in a typed holder. Each inflate path creates the views
 * and then calls bind, which requires ivMapSettings and passes it with the root to the
 * constructor. flMapSettings is the root FrameLayout itself, not a child, so it is the same object
 * getRoot returns.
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

public final class LayoutMapSettingsBinding implements ViewBinding {

  private final FrameLayout rootView;

  public final FrameLayout flMapSettings;

  public final ImageView ivMapSettings;

  @NonNull
  public static LayoutMapSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while inflating with false gives the root layout params sized for that parent
   * without attaching it; addView attaches it only when attachToParent is true.
   */
  @NonNull
  public static LayoutMapSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_map_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapSettingsBinding bind(@NonNull View rootView) {
    // The root is reused as flMapSettings, so a root of any other class throws ClassCastException
    // before any child lookup.
    FrameLayout flMapSettings = (FrameLayout) rootView;

    // findChildViewById searches the root's descendants, not the root; a null result becomes a
    // NullPointerException naming the id.
    ImageView ivMapSettings = ViewBindings.findChildViewById(rootView, R.id.ivMapSettings);
    if (ivMapSettings == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.ivMapSettings)));
    }

    return new LayoutMapSettingsBinding((FrameLayout) rootView, flMapSettings, ivMapSettings);
  }

  public LayoutMapSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flMapSettings, @NonNull ImageView ivMapSettings) {
    this.rootView = rootView;
    this.flMapSettings = flMapSettings;
    this.ivMapSettings = ivMapSettings;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
