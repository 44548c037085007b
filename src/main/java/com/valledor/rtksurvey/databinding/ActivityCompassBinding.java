/*
 * Inflates or wraps activity_compass and binds a CompassView and a RecyclerView under a
 * LinearLayout root. bind looks them up in order, compass first, and throws a NullPointerException
 * naming the first missing id. A binding it returns therefore holds both views.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valledor.common.uiwidgets.CompassView;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityCompassBinding implements ViewBinding {
   private final LinearLayout rootView;

   public final CompassView cvCompass;

   public final RecyclerView rvOutdoorNavDataDetails;

   public static ActivityCompassBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ActivityCompassBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflated detached, so the parent only supplies layout params. addView below attaches on
      // request, which requires a non-null parent.
      View view = inflater.inflate(R.layout.activity_compass, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   /**
    * The constructor does no checks, so a binding built directly can hold nulls, unlike one
    * returned by bind.
    */
   public ActivityCompassBinding(LinearLayout rootView, CompassView cvCompass, RecyclerView rvOutdoorNavDataDetails) {
      this.rootView = rootView;
      this.cvCompass = cvCompass;
      this.rvOutdoorNavDataDetails = rvOutdoorNavDataDetails;
   }

   public static ActivityCompassBinding bind(View view) {
      CompassView cvCompass = (CompassView)ViewBindings.findChildViewById(view, R.id.cv_compass);
      if (cvCompass != null) {
         // Reached only when cv_compass was found. If both ids are missing, the error names
         // cv_compass, not this list.
         RecyclerView rvOutdoorNavDataDetails = (RecyclerView)ViewBindings.findChildViewById(view, R.id.rv_outdoor_nav_data_details);
         if (rvOutdoorNavDataDetails != null) {
            return new ActivityCompassBinding((LinearLayout)view, cvCompass, rvOutdoorNavDataDetails);
         }

         String resourceName = view.getResources().getResourceName(R.id.rv_outdoor_nav_data_details);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // getResourceName gives the package-qualified name of the id, so the message identifies the
      // missing view in the layout.
      String resourceName = view.getResources().getResourceName(R.id.cv_compass);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public final LinearLayout getRootView() {
      return this.rootView;
   }

   /**
    * getRoot widens the typed root to View for ViewBinding; use getRootView when LinearLayout
    * methods are needed.
    */
   @Override
   public final View getRoot() {
      return this.getRootView();
   }
}
