/*
 * Gives typed access to the activity_point_identification layout, whose root is a LinearLayout
 * holding a TabLayout and a ViewPager2. Both inflate overloads create the view tree and pass its
 * root to bind. bind finds each child by id and only then calls the constructor. An instance holds
 * nothing but the three final view references. The inflate and bind paths confirm that both
 * children exist, while the public constructor checks nothing.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.valledor.rtksurvey.R;

public final class ActivityPointIdentificationBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final TabLayout tlTitle;

   @NonNull
   public final ViewPager2 vpContent;

   @NonNull
   public static ActivityPointIdentificationBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityPointIdentificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is always false here, even when a parent is given. The parent only supplies
      // layout parameters, and adding the view is done separately below. If attachToParent is true
      // and parent is null, addView throws NullPointerException before bind runs.
      View root = inflater.inflate(R.layout.activity_point_identification, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public ActivityPointIdentificationBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tlTitle, @NonNull ViewPager2 vpContent) {
      this.rootView = rootView;
      this.tlTitle = tlTitle;
      this.vpContent = vpContent;
   }

   @NonNull
   public LinearLayout getRootView() {
      return this.rootView;
   }

   @Override
   @NonNull
   public View getRoot() {
      return this.rootView;
   }

   // Looks up every required child view and fails with its resource name if one is missing.
   @NonNull
   public static ActivityPointIdentificationBinding bind(@NonNull View rootView) {
      // id is set before each lookup so that the thrown message names the view that was not found.
      // For example, a tree without tl_title fails with that id's resource name in
      // package:type/entry form.
      int id = R.id.tl_title;
      TabLayout tlTitle = ViewBindings.findChildViewById(rootView, R.id.tl_title);
      if (tlTitle == null) {
         throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
      } else {
         id = R.id.vp_content;
         ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, R.id.vp_content);
         if (vpContent == null) {
            throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
         } else {
            // The cast runs only after both children are found. A root that is some other
            // ViewGroup therefore throws ClassCastException here rather than the missing-view
            // message.
            return new ActivityPointIdentificationBinding((LinearLayout)rootView, tlTitle, vpContent);
         }
      }
   }
}
