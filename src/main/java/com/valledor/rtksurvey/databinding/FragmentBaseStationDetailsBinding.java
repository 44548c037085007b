/*
 * Wraps the fragment_base_station_details layout: a LinearLayout root holding one RecyclerView,
 * rv_base_station_details. inflate creates the view tree and bind checks for the child, so a
 * holder built through bind or inflate always has both references set.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valledor.rtksurvey.R;

public final class FragmentBaseStationDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and final, so callers can set an adapter on it directly; the reference itself cannot be
   * swapped after construction.
   */
  @NonNull
  public final RecyclerView rvBaseStationDetails;

  public FragmentBaseStationDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvBaseStationDetails) {
    this.rootView = rootView;
    this.rvBaseStationDetails = rvBaseStationDetails;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseStationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseStationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here; parent is used only for layout params, and the addView
    // below does the attaching when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_base_station_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseStationDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID set for the error below.
    int id;
    missingId: {
      // Returns null if the child is absent, which sends control out of the labelled block to the
      // error path.
      RecyclerView rvBaseStationDetails = ViewBindings.findChildViewById(rootView, R.id.rv_base_station_details);
      if (rvBaseStationDetails == null) {
        id = R.id.rv_base_station_details;
        break missingId;
      }

      // Assumes the inflated root is a LinearLayout; a layout with a different root type fails
      // with ClassCastException.
      return new FragmentBaseStationDetailsBinding((LinearLayout) rootView, rvBaseStationDetails);
    }
    // The resource name built from id gives the message a readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
