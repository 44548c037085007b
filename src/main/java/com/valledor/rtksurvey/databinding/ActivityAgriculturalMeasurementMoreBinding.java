/*
 * Inflates or wraps the activity_agricultural_measurement_more layout and exposes its RecyclerView
 * beside the LinearLayout root. bind throws a NullPointerException naming
 * rv_agricultural_measurement_function when that list is absent, so a binding it returns never
 * holds a null list.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityAgriculturalMeasurementMoreBinding implements ViewBinding {
   private final LinearLayout rootView;

   public final RecyclerView rvAgriculturalMeasurementFunction;

   public static ActivityAgriculturalMeasurementMoreBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ActivityAgriculturalMeasurementMoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching, so the parent only contributes layout params for the root.
      // Attaching happens by hand below, and only when asked, which requires a non-null parent.
      View view = inflater.inflate(R.layout.activity_agricultural_measurement_more, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public ActivityAgriculturalMeasurementMoreBinding(LinearLayout rootView, RecyclerView rvAgriculturalMeasurementFunction) {
      this.rootView = rootView;
      this.rvAgriculturalMeasurementFunction = rvAgriculturalMeasurementFunction;
   }

   public static ActivityAgriculturalMeasurementMoreBinding bind(View view) {
      // The lookup searches beneath the given view. The cast of the root to LinearLayout below
      // happens only after this lookup succeeds.
      RecyclerView rvAgriculturalMeasurementFunction = (RecyclerView)ViewBindings.findChildViewById(view, R.id.rv_agricultural_measurement_function);
      if (rvAgriculturalMeasurementFunction != null) {
         return new ActivityAgriculturalMeasurementMoreBinding((LinearLayout)view, rvAgriculturalMeasurementFunction);
      } else {
         String resourceName = view.getResources().getResourceName(R.id.rv_agricultural_measurement_function);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
   }

   public final LinearLayout getRootView() {
      return this.rootView;
   }

   @Override
   public final View getRoot() {
      return this.getRootView();
   }
}
