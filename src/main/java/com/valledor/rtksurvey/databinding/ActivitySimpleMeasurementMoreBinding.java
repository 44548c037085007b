/*
 * Binds the activity_simple_measurement_more layout, a LinearLayout root with one RecyclerView.
 * inflate builds the tree from the resource and hands its root to bind. bind finds
 * rv_simple_measurement_function, throws naming that id if it is absent, and otherwise returns the
 * binding.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledor.rtksurvey.R;

public final class ActivitySimpleMeasurementMoreBinding implements ViewBinding {
  /**
   * Returned by getRoot and cast to LinearLayout in bind, so the layout must begin with a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSimpleMeasurementFunction;

  public ActivitySimpleMeasurementMoreBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSimpleMeasurementFunction) {
    this.rootView = rootView;
    this.rvSimpleMeasurementFunction = rvSimpleMeasurementFunction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleMeasurementMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no container builds LayoutParams for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleMeasurementMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies LayoutParams; the inflater is told not to attach.
    View root = inflater.inflate(R.layout.activity_simple_measurement_more, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleMeasurementMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // With one required view, a break here always means rv_simple_measurement_function was not
    // found below rootView.
    missingId: {
      id = R.id.rv_simple_measurement_function;
      RecyclerView rvSimpleMeasurementFunction = ViewBindings.findChildViewById(rootView, id);
      if (rvSimpleMeasurementFunction == null) {
        break missingId;
      }

      // A root of any other type than LinearLayout throws ClassCastException.
      return new ActivitySimpleMeasurementMoreBinding((LinearLayout) rootView,
          rvSimpleMeasurementFunction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
