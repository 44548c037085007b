/*
 * Binds the views of the activity_water_outlet_pile_measurement layout to public final fields, so
 * callers reach each view without doing their own lookups. Both inflate overloads end in bind.
 * bind finds eight required views in a fixed order, wraps the three included sub-layouts in their
 * own binding objects, and only then calls the constructor. If any lookup returns null, bind
 * throws instead of returning, so a binding that comes from bind has every view found.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

import androidx.viewbinding.ViewBindings;

public final class ActivityWaterOutletPileMeasurementBinding implements ViewBinding {
  /**
   * Private, but both getRootView and getRoot return it: getRootView types it as LinearLayout, and
   * getRoot types it as View for the ViewBinding interface.
   */
  private final LinearLayout rootView;

  public final EditText etMeasurementName;

  public final FrameLayout flMap;

  /**
   * Holds a nested binding for an included layout rather than a View; the included layout's own
   * views are reached through it.
   */
  public final LayoutEmptyViewLoadingBinding layoutLoading;

  public final LayoutMapCameraLockBinding layoutMapCameraLock;

  public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

  public final StatusBarView statusBar;

  public final TextView tvComplete;

  public final TextView tvSampling;

  /**
   * Stores each argument as given, with no null checks; only bind guarantees that the views were
   * found.
   */
  public ActivityWaterOutletPileMeasurementBinding(LinearLayout rootView,
      EditText etMeasurementName, FrameLayout flMap,
      LayoutEmptyViewLoadingBinding layoutLoading,
      LayoutMapCameraLockBinding layoutMapCameraLock,
      LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
      StatusBarView statusBar, TextView tvComplete,
      TextView tvSampling) {
    this.rootView = rootView;
    this.etMeasurementName = etMeasurementName;
    this.flMap = flMap;
    this.layoutLoading = layoutLoading;
    this.layoutMapCameraLock = layoutMapCameraLock;
    this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
    this.statusBar = statusBar;
    this.tvComplete = tvComplete;
    this.tvSampling = tvSampling;
  }

  public final LinearLayout getRootView() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ActivityWaterOutletPileMeasurementBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWaterOutletPileMeasurementBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching is requested, so the inflater returns this
    // layout's own root instead of the parent, and bind needs that root. parent still supplies the
    // layout parameters, and the view is added by hand below.
    View root = inflater.inflate(R.layout.activity_water_outlet_pile_measurement, parent, false);
    // parent must not be null when attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWaterOutletPileMeasurementBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.et_measurementName;
      EditText etMeasurementName = ViewBindings.findChildViewById(rootView, id);
      if (etMeasurementName == null) {
        break missingId;
      }

      id = R.id.fl_map;
      FrameLayout flMap = ViewBindings.findChildViewById(rootView, id);
      if (flMap == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      // The nested binding is built right after this view's null check, before any later view is
      // looked up.
      LayoutEmptyViewLoadingBinding binding_layoutLoading = LayoutEmptyViewLoadingBinding.bind(layoutLoading);

      id = R.id.layout_mapCameraLock;
      View layoutMapCameraLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapCameraLock == null) {
        break missingId;
      }
      LayoutMapCameraLockBinding binding_layoutMapCameraLock = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);

      id = R.id.layout_mapCurrentPositioning;
      View layoutMapCurrentPositioning = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapCurrentPositioning == null) {
        break missingId;
      }
      LayoutMapCurrentPositioningBinding binding_layoutMapCurrentPositioning = LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning);

      id = R.id.status_bar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_sampling;
      TextView tvSampling = ViewBindings.findChildViewById(rootView, id);
      if (tvSampling == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // inflated root is not a LinearLayout.
      return new ActivityWaterOutletPileMeasurementBinding((LinearLayout) rootView, etMeasurementName,
          flMap, binding_layoutLoading, binding_layoutMapCameraLock,
          binding_layoutMapCurrentPositioning, statusBar, tvComplete, tvSampling);
    }
    // getResourceName returns the full package:type/entry form, so a missing fl_map gives a
    // message ending in id/fl_map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
