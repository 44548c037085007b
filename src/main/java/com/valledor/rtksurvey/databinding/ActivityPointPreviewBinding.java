/*
 * Binds the point-preview layout, whose root is a LinearLayout, to typed references for its
 * direction image and text, two map image controls, a distance UnitTextView and a map WebView.
 * Either inflate builds the layout and passes its root to bind, or a caller hands an existing root
 * straight to bind. Bind looks up each view once and throws a NullPointerException naming the
 * first id it cannot find, so a constructed binding holds six non-null views.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

public final class ActivityPointPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDirection;

  @NonNull
  public final ImageView ivMapCurrentPositioning;

  @NonNull
  public final ImageView ivMapLensLock;

  @NonNull
  public final TextView tvDirection;

  @NonNull
  public final UnitTextView utvCurrentDistance;

  @NonNull
  public final WebView wvMap;

  /**
   * Stores views that were already found; it does no lookup or null check itself, so any caller
   * other than bind must supply views that match the layout.
   */
  public ActivityPointPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDirection,
      @NonNull ImageView ivMapCurrentPositioning, @NonNull ImageView ivMapLensLock,
      @NonNull TextView tvDirection, @NonNull UnitTextView utvCurrentDistance,
      @NonNull WebView wvMap) {
    this.rootView = rootView;
    this.ivDirection = ivDirection;
    this.ivMapCurrentPositioning = ivMapCurrentPositioning;
    this.ivMapLensLock = ivMapLensLock;
    this.tvDirection = tvDirection;
    this.utvCurrentDistance = utvCurrentDistance;
    this.wvMap = wvMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true: the parent only supplies
    // layout parameters here, and attaching happens in the explicit addView below, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_point_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_direction;
      ImageView ivDirection = rootView.findViewById(id);
      if (ivDirection == null) {
        break missingId;
      }

      id = R.id.iv_map_current_positioning;
      ImageView ivMapCurrentPositioning = rootView.findViewById(id);
      if (ivMapCurrentPositioning == null) {
        break missingId;
      }

      id = R.id.iv_map_lens_lock;
      ImageView ivMapLensLock = rootView.findViewById(id);
      if (ivMapLensLock == null) {
        break missingId;
      }

      id = R.id.tv_direction;
      TextView tvDirection = rootView.findViewById(id);
      if (tvDirection == null) {
        break missingId;
      }

      id = R.id.utv_current_distance;
      UnitTextView utvCurrentDistance = rootView.findViewById(id);
      if (utvCurrentDistance == null) {
        break missingId;
      }

      id = R.id.wv_map;
      WebView wvMap = rootView.findViewById(id);
      if (wvMap == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here, and only after all six lookups have succeeded.
      return new ActivityPointPreviewBinding((LinearLayout) rootView, ivDirection,
          ivMapCurrentPositioning, ivMapLensLock, tvDirection, utvCurrentDistance, wvMap);
    }
    // Example: if iv_direction and iv_map_current_positioning are found but iv_map_lens_lock is
    // not, id still holds R.id.iv_map_lens_lock, and the message ends with that view's full name
    // in package:id/iv_map_lens_lock form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
