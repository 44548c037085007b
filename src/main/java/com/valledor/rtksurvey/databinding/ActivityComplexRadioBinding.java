/*
 * Inflates or wraps activity_complex_radio and binds its RecyclerView rvComplexRadio and
 * WaveSideBarView wsvSlider under a RelativeLayout root. bind checks rv_complex_radio and then
 * wsv_slider, and throws a NullPointerException naming the first id not found. The root cast
 * happens only after both views are found.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valledor.common.uiwidgets.WaveSideBarView;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityComplexRadioBinding implements ViewBinding {
   private final RelativeLayout rootView;

   public final RecyclerView rvComplexRadio;

   public final WaveSideBarView wsvSlider;

   public static ActivityComplexRadioBinding inflate(LayoutInflater inflater) {
      // Shortcut for a tree with no parent: the root's XML layout attributes are not turned into
      // layout params.
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ActivityComplexRadioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The parent is passed only to build layout params. Attaching happens below and needs the
      // parent to be non-null.
      View view = inflater.inflate(R.layout.activity_complex_radio, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public ActivityComplexRadioBinding(RelativeLayout rootView, RecyclerView rvComplexRadio, WaveSideBarView wsvSlider) {
      this.rootView = rootView;
      this.rvComplexRadio = rvComplexRadio;
      this.wsvSlider = wsvSlider;
   }

   public static ActivityComplexRadioBinding bind(View view) {
      RecyclerView rvComplexRadio = (RecyclerView)ViewBindings.findChildViewById(view, R.id.rv_complex_radio);
      if (rvComplexRadio != null) {
         WaveSideBarView wsvSlider = (WaveSideBarView)ViewBindings.findChildViewById(view, R.id.wsv_slider);
         if (wsvSlider != null) {
            // Throws a ClassCastException if the inflated root is not a RelativeLayout.
            return new ActivityComplexRadioBinding((RelativeLayout)view, rvComplexRadio, wsvSlider);
         }

         String resourceName = view.getResources().getResourceName(R.id.wsv_slider);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      String resourceName = view.getResources().getResourceName(R.id.rv_complex_radio);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public final RelativeLayout getRootView() {
      return this.rootView;
   }

   @Override
   public final View getRoot() {
      return this.getRootView();
   }
}
