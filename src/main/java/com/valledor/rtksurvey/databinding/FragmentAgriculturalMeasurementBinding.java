/*
 * Builds and holds the view references for the fragment_agricultural_measurement layout. inflate
 * reads the layout and passes its root to bind, which finds the single RecyclerView child and
 * wraps it with the root in an immutable holder. Callers reach the list through the public field
 * and reach the root through getRoot.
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

public final class FragmentAgriculturalMeasurementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor; when built through bind or inflate it was already checked to be
   * present under the root.
   */
  @NonNull
  public final RecyclerView rvAgriculturalMeasurementFunction;

  public FragmentAgriculturalMeasurementBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAgriculturalMeasurementFunction) {
    this.rootView = rootView;
    this.rvAgriculturalMeasurementFunction = rvAgriculturalMeasurementFunction;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgriculturalMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgriculturalMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching the view; attaching happens below only when asked, so attachToParent true with a
    // null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_agricultural_measurement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgriculturalMeasurementBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID set for the error below.
    int id;
    missingId: {
      RecyclerView rvAgriculturalMeasurementFunction = ViewBindings.findChildViewById(rootView, R.id.rv_agricultural_measurement_function);
      if (rvAgriculturalMeasurementFunction == null) {
        id = R.id.rv_agricultural_measurement_function;
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAgriculturalMeasurementBinding((LinearLayout) rootView,
          rvAgriculturalMeasurementFunction);
    }
    // getResourceName turns the numeric ID into its full package:id/name form, so the message
    // names the missing view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
