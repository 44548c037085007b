/*
 * Binds the fragment_location_details layout: a LinearLayout root and one RecyclerView,
 * rv_location_details. inflate produces the tree, and bind verifies the child and builds the
 * holder or throws naming the missing ID.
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

public final class FragmentLocationDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Final and public; after construction it always refers to the same RecyclerView instance.
   */
  @NonNull
  public final RecyclerView rvLocationDetails;

  public FragmentLocationDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvLocationDetails) {
    this.rootView = rootView;
    this.rvLocationDetails = rvLocationDetails;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params for the root; prefer the three-argument form
    // inside a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is given; attachment is decided separately by
    // attachToParent.
    View root = inflater.inflate(R.layout.fragment_location_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID set for the error below.
    int id;
    missingId: {
      // Only descendants of rootView are searched, so the ID must sit on a child, not on the root.
      RecyclerView rvLocationDetails = ViewBindings.findChildViewById(rootView, R.id.rv_location_details);
      if (rvLocationDetails == null) {
        id = R.id.rv_location_details;
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout.
      return new FragmentLocationDetailsBinding((LinearLayout) rootView, rvLocationDetails);
    }
    // Reached only via break missingId, with id set to rv_location_details.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
