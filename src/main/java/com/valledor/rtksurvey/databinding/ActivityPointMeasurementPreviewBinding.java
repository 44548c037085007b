/*
 * Gives typed access to the activity_point_measurement_preview layout. Its root is a LinearLayout
 * holding a FrameLayout, a direction image and text, a distance UnitTextView and three included
 * sub-layouts. inflate builds the tree and hands its root to bind. bind checks the seven ids in
 * alphabetical order and converts each include into its own binding as soon as it is found. It
 * constructs the instance only when all seven are present.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

public final class ActivityPointMeasurementPreviewBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final FrameLayout flMap;

   @NonNull
   public final ImageView ivDirection;

   /**
    * The same three include bindings appear in the measurement layout, bound from the same ids.
    * This layout has no layout_map_element_control include.
    */
   @NonNull
   public final LayoutEmptyViewLoadingBinding layoutLoading;

   @NonNull
   public final LayoutMapCameraLockBinding layoutMapCameraLock;

   @NonNull
   public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

   @NonNull
   public final TextView tvDirection;

   @NonNull
   public final UnitTextView utvCurrentDistance;

   @NonNull
   public static ActivityPointMeasurementPreviewBinding inflate(@NonNull LayoutInflater inflater) {
      // No parent is given, so the root is neither attached nor given layout parameters from a
      // container.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityPointMeasurementPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent, when given, only supplies layout parameters. addView below attaches the root,
      // so bind receives the layout's own root either way. A true attachToParent needs a non-null
      // parent, or addView throws NullPointerException.
      View root = inflater.inflate(R.layout.activity_point_measurement_preview, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * The constructor stores the references without checks. bind is the path that ensures each one
    * is non-null.
    */
   public ActivityPointMeasurementPreviewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flMap, @NonNull ImageView ivDirection, @NonNull LayoutEmptyViewLoadingBinding layoutLoading, @NonNull LayoutMapCameraLockBinding layoutMapCameraLock, @NonNull LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning, @NonNull TextView tvDirection, @NonNull UnitTextView utvCurrentDistance) {
      this.rootView = rootView;
      this.flMap = flMap;
      this.ivDirection = ivDirection;
      this.layoutLoading = layoutLoading;
      this.layoutMapCameraLock = layoutMapCameraLock;
      this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
      this.tvDirection = tvDirection;
      this.utvCurrentDistance = utvCurrentDistance;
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
   public static ActivityPointMeasurementPreviewBinding bind(@NonNull View rootView) {
      // If the root is not a ViewGroup, every lookup returns null and fl_map is reported first.
      // Otherwise the first absent id in this order is the one reported.
      int id = R.id.fl_map;
      FrameLayout flMap = ViewBindings.findChildViewById(rootView, R.id.fl_map);
      if (flMap == null) {
         throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
      } else {
         id = R.id.iv_direction;
         ImageView ivDirection = ViewBindings.findChildViewById(rootView, R.id.iv_direction);
         if (ivDirection == null) {
            throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
         } else {
            id = R.id.layout_loading;
            View layoutLoading = ViewBindings.findChildViewById(rootView, R.id.layout_loading);
            if (layoutLoading == null) {
               throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
            } else {
               // The nested bind runs immediately. Any exception from it leaves the later ids here
               // unchecked.
               LayoutEmptyViewLoadingBinding layoutLoadingBinding = LayoutEmptyViewLoadingBinding.bind(layoutLoading);
               id = R.id.layout_map_camera_lock;
               View layoutMapCameraLock = ViewBindings.findChildViewById(rootView, R.id.layout_map_camera_lock);
               if (layoutMapCameraLock == null) {
                  throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
               } else {
                  LayoutMapCameraLockBinding layoutMapCameraLockBinding = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);
                  id = R.id.layout_map_current_positioning;
                  View layoutMapCurrentPositioning = ViewBindings.findChildViewById(rootView, R.id.layout_map_current_positioning);
                  if (layoutMapCurrentPositioning == null) {
                     throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                  } else {
                     LayoutMapCurrentPositioningBinding layoutMapCurrentPositioningBinding = LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning);
                     id = R.id.tv_direction;
                     TextView tvDirection = ViewBindings.findChildViewById(rootView, R.id.tv_direction);
                     if (tvDirection == null) {
                        throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                     } else {
                        id = R.id.utv_current_distance;
                        UnitTextView utvCurrentDistance = ViewBindings.findChildViewById(rootView, R.id.utv_current_distance);
                        if (utvCurrentDistance == null) {
                           throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                        } else {
                           // The LinearLayout cast comes after every lookup. A root of another
                           // type with all seven children present throws ClassCastException here
                           // rather than the missing-view message.
                           return new ActivityPointMeasurementPreviewBinding((LinearLayout)rootView, flMap, ivDirection, layoutLoadingBinding, layoutMapCameraLockBinding, layoutMapCurrentPositioningBinding, tvDirection, utvCurrentDistance);
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
