/*
 * Binds the activity_vtm_debug layout, whose LinearLayout root holds one required MapView from
 * org.oscim.android. inflate creates the tree and delegates to bind, which throws if the map view
 * is absent.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.rtksurvey.R;

import org.oscim.android.MapView;

import androidx.viewbinding.ViewBindings;

public final class ActivityVtmDebugBinding implements ViewBinding {
  @NonNull
  public final MapView mapView;

  @NonNull
  private final LinearLayout rootView;

  public ActivityVtmDebugBinding(@NonNull LinearLayout rootView, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @NonNull
  public final LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * Returns the same LinearLayout reference as getRootLayout, widened to View for the ViewBinding
   * interface.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVtmDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVtmDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; when attachToParent is true, addView
    // runs below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vtm_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVtmDebugBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id.
    int id;
    // Only R.id.map_view can be missing, so any exception thrown here always names that id.
    missingId: {
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException after
      // the lookup succeeds.
      return new ActivityVtmDebugBinding((LinearLayout) rootView, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
