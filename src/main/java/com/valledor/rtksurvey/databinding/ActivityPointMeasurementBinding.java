/*
 * Gives typed access to the activity_point_measurement layout, whose root is a LinearLayout
 * holding 21 named children. These are plain views, custom widgets and four included sub-layouts.
 * inflate creates the view tree and delegates to bind. bind looks the children up one by one in
 * alphabetical id order, turns each included sub-layout into its own binding through that
 * binding's bind, and only then builds the instance. The first missing child stops the chain with
 * an exception, so bind never returns a partially filled binding. Once bind returns, every field
 * is final and points into the same tree as getRoot.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.valledor.appmodule.uiwidgets.CircularButtonView;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

public final class ActivityPointMeasurementBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   /**
    * This is a CircularButtonView from the appmodule widget package. bind assigns
    * findChildViewById's generic result straight to this type. A view of another class under
    * cbv_collect therefore fails with ClassCastException, not with the missing-view message.
    */
   @NonNull
   public final CircularButtonView cbvCollect;

   /**
    * The id et_point_name is also used by the detail layout's field of the same name. Because
    * lookups search only below the root they are given, each binding finds the copy inside its own
    * tree.
    */
   @NonNull
   public final EditText etPointName;

   @NonNull
   public final FrameLayout flInertialNavigationStatus;

   @NonNull
   public final FlexboxLayout flInfoBar;

   @NonNull
   public final FrameLayout flMap;

   @NonNull
   public final FrameLayout flTiltMeasurement;

   @NonNull
   public final ImageView ivInertialNavigation;

   @NonNull
   public final ImageView ivTiltMeasurement;

   /**
    * This field holds a nested binding, not a view. bind first finds the included root under
    * layout_loading as a plain View, then passes it to LayoutEmptyViewLoadingBinding.bind.
    */
   @NonNull
   public final LayoutEmptyViewLoadingBinding layoutLoading;

   /**
    * This is the nested binding for the include under layout_map_camera_lock. The preview layout
    * carries the same include type under the same id.
    */
   @NonNull
   public final LayoutMapCameraLockBinding layoutMapCameraLock;

   @NonNull
   public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

   /**
    * Only this layout has the layout_map_element_control include; the preview binding has the
    * other three includes but not this one.
    */
   @NonNull
   public final LayoutMapElementControlBinding layoutMapElementControl;

   @NonNull
   public final LinearLayout llDeltaValueColumn;

   @NonNull
   public final LinearLayout llValueColumn;

   /**
    * StatusBarView comes from this app's own widget package, while the two UnitTextView fields
    * come from the common widget module.
    */
   @NonNull
   public final StatusBarView statusBar;

   @NonNull
   public final TextView tvAntennaHeight;

   @NonNull
   public final TextView tvCoordinatePointLibrary;

   @NonNull
   public final TextView tvInertialNavigationStatus;

   @NonNull
   public final TextView tvTiltAngle;

   /**
    * utv_pole_length and utv_pole_length_compensation are distinct ids, and this one is checked
    * first. If both are absent, only utv_pole_length is named in the error.
    */
   @NonNull
   public final UnitTextView utvPoleLength;

   @NonNull
   public final UnitTextView utvPoleLengthCompensation;

   /**
    * This is the same as calling inflate(inflater, null, false). There is no parent, so nothing is
    * attached and the root gets no layout parameters from a container.
    */
   @NonNull
   public static ActivityPointMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityPointMeasurementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // With attachToRoot true, LayoutInflater would return the parent instead of the layout's
      // root. Attaching by addView below keeps bind always receiving the root of this layout.
      View root = inflater.inflate(R.layout.activity_point_measurement, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * The constructor stores the references as given, without any null or type check. Only bind
    * verifies that each one exists, so code building an instance directly must supply a complete
    * set itself.
    */
   public ActivityPointMeasurementBinding(@NonNull LinearLayout rootView, @NonNull CircularButtonView cbvCollect, @NonNull EditText etPointName, @NonNull FrameLayout flInertialNavigationStatus, @NonNull FlexboxLayout flInfoBar, @NonNull FrameLayout flMap, @NonNull FrameLayout flTiltMeasurement, @NonNull ImageView ivInertialNavigation, @NonNull ImageView ivTiltMeasurement, @NonNull LayoutEmptyViewLoadingBinding layoutLoading, @NonNull LayoutMapCameraLockBinding layoutMapCameraLock, @NonNull LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning, @NonNull LayoutMapElementControlBinding layoutMapElementControl, @NonNull LinearLayout llDeltaValueColumn, @NonNull LinearLayout llValueColumn, @NonNull StatusBarView statusBar, @NonNull TextView tvAntennaHeight, @NonNull TextView tvCoordinatePointLibrary, @NonNull TextView tvInertialNavigationStatus, @NonNull TextView tvTiltAngle, @NonNull UnitTextView utvPoleLength, @NonNull UnitTextView utvPoleLengthCompensation) {
      this.rootView = rootView;
      this.cbvCollect = cbvCollect;
      this.etPointName = etPointName;
      this.flInertialNavigationStatus = flInertialNavigationStatus;
      this.flInfoBar = flInfoBar;
      this.flMap = flMap;
      this.flTiltMeasurement = flTiltMeasurement;
      this.ivInertialNavigation = ivInertialNavigation;
      this.ivTiltMeasurement = ivTiltMeasurement;
      this.layoutLoading = layoutLoading;
      this.layoutMapCameraLock = layoutMapCameraLock;
      this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
      this.layoutMapElementControl = layoutMapElementControl;
      this.llDeltaValueColumn = llDeltaValueColumn;
      this.llValueColumn = llValueColumn;
      this.statusBar = statusBar;
      this.tvAntennaHeight = tvAntennaHeight;
      this.tvCoordinatePointLibrary = tvCoordinatePointLibrary;
      this.tvInertialNavigationStatus = tvInertialNavigationStatus;
      this.tvTiltAngle = tvTiltAngle;
      this.utvPoleLength = utvPoleLength;
      this.utvPoleLengthCompensation = utvPoleLengthCompensation;
   }

   /**
    * Typed accessor for the root. getRoot returns the same instance as a plain View to satisfy
    * ViewBinding.
    */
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
   public static ActivityPointMeasurementBinding bind(@NonNull View rootView) {
      // The local id always holds the id currently being looked up, and each throw below reports
      // that id. For example, if only fl_map is absent, the first four lookups succeed and the
      // message names fl_map.
      int id = R.id.cbv_collect;
      // findChildViewById searches the subtrees of rootView's children, not rootView itself, so a
      // child id may sit at any depth below the root. If rootView is not a ViewGroup, every lookup
      // returns null and this first check throws.
      CircularButtonView cbvCollect = ViewBindings.findChildViewById(rootView, R.id.cbv_collect);
      if (cbvCollect == null) {
         // The message is the fixed prefix joined with getResourceName's package:type/entry string
         // for the failed id.
         throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
      } else {
         id = R.id.et_point_name;
         EditText etPointName = ViewBindings.findChildViewById(rootView, R.id.et_point_name);
         if (etPointName == null) {
            throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
         } else {
            id = R.id.fl_inertial_navigation_status;
            FrameLayout flInertialNavigationStatus = ViewBindings.findChildViewById(rootView, R.id.fl_inertial_navigation_status);
            if (flInertialNavigationStatus == null) {
               throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
            } else {
               id = R.id.fl_info_bar;
               FlexboxLayout flInfoBar = ViewBindings.findChildViewById(rootView, R.id.fl_info_bar);
               if (flInfoBar == null) {
                  throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
               } else {
                  id = R.id.fl_map;
                  FrameLayout flMap = ViewBindings.findChildViewById(rootView, R.id.fl_map);
                  if (flMap == null) {
                     throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                  } else {
                     id = R.id.fl_tilt_measurement;
                     FrameLayout flTiltMeasurement = ViewBindings.findChildViewById(rootView, R.id.fl_tilt_measurement);
                     if (flTiltMeasurement == null) {
                        throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                     } else {
                        id = R.id.iv_inertial_navigation;
                        ImageView ivInertialNavigation = ViewBindings.findChildViewById(rootView, R.id.iv_inertial_navigation);
                        if (ivInertialNavigation == null) {
                           throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                        } else {
                           id = R.id.iv_tilt_measurement;
                           ImageView ivTiltMeasurement = ViewBindings.findChildViewById(rootView, R.id.iv_tilt_measurement);
                           if (ivTiltMeasurement == null) {
                              throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                           } else {
                              id = R.id.layout_loading;
                              // Included layouts are fetched as plain View because only their id
                              // is checked here. Any typed checks for their contents belong to the
                              // nested binding's bind.
                              View layoutLoading = ViewBindings.findChildViewById(rootView, R.id.layout_loading);
                              if (layoutLoading == null) {
                                 throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                              } else {
                                 // The nested bind is called before the next lookup. Any exception
                                 // it throws propagates from here before the later ids of this
                                 // layout are checked.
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
                                       id = R.id.layout_map_element_control;
                                       View layoutMapElementControl = ViewBindings.findChildViewById(rootView, R.id.layout_map_element_control);
                                       if (layoutMapElementControl == null) {
                                          throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                       } else {
                                          // This is the last of the four includes. Every lookup
                                          // after it yields a direct view whose type is fixed by
                                          // the assignment.
                                          LayoutMapElementControlBinding layoutMapElementControlBinding = LayoutMapElementControlBinding.bind(layoutMapElementControl);
                                          id = R.id.ll_delta_value_column;
                                          LinearLayout llDeltaValueColumn = ViewBindings.findChildViewById(rootView, R.id.ll_delta_value_column);
                                          if (llDeltaValueColumn == null) {
                                             throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                          } else {
                                             id = R.id.ll_value_column;
                                             LinearLayout llValueColumn = ViewBindings.findChildViewById(rootView, R.id.ll_value_column);
                                             if (llValueColumn == null) {
                                                throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                             } else {
                                                id = R.id.status_bar;
                                                // If two views under the root share this id, the
                                                // first match wins. Matches are found in child
                                                // order, with each child's subtree searched depth
                                                // first.
                                                StatusBarView statusBar = ViewBindings.findChildViewById(rootView, R.id.status_bar);
                                                if (statusBar == null) {
                                                   throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                } else {
                                                   id = R.id.tv_antenna_height;
                                                   TextView tvAntennaHeight = ViewBindings.findChildViewById(rootView, R.id.tv_antenna_height);
                                                   if (tvAntennaHeight == null) {
                                                      throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                   } else {
                                                      id = R.id.tv_coordinate_point_library;
                                                      TextView tvCoordinatePointLibrary = ViewBindings.findChildViewById(rootView, R.id.tv_coordinate_point_library);
                                                      if (tvCoordinatePointLibrary == null) {
                                                         throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                      } else {
                                                         id = R.id.tv_inertial_navigation_status;
                                                         TextView tvInertialNavigationStatus = ViewBindings.findChildViewById(rootView, R.id.tv_inertial_navigation_status);
                                                         if (tvInertialNavigationStatus == null) {
                                                            throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                         } else {
                                                            id = R.id.tv_tilt_angle;
                                                            TextView tvTiltAngle = ViewBindings.findChildViewById(rootView, R.id.tv_tilt_angle);
                                                            if (tvTiltAngle == null) {
                                                               throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                            } else {
                                                               id = R.id.utv_pole_length;
                                                               UnitTextView utvPoleLength = ViewBindings.findChildViewById(rootView, R.id.utv_pole_length);
                                                               if (utvPoleLength == null) {
                                                                  throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                               } else {
                                                                  id = R.id.utv_pole_length_compensation;
                                                                  UnitTextView utvPoleLengthCompensation = ViewBindings.findChildViewById(rootView, R.id.utv_pole_length_compensation);
                                                                  if (utvPoleLengthCompensation == null) {
                                                                     throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                                  } else {
                                                                     // This line is reached only when all 21 lookups and
                                                                     // the four nested binds succeed. The LinearLayout
                                                                     // cast then throws ClassCastException if the root is
                                                                     // another ViewGroup. The arguments follow the
                                                                     // constructor's parameter order, which matches the
                                                                     // lookup order.
                                                                     return new ActivityPointMeasurementBinding((LinearLayout)rootView, cbvCollect, etPointName, flInertialNavigationStatus, flInfoBar, flMap, flTiltMeasurement, ivInertialNavigation, ivTiltMeasurement, layoutLoadingBinding, layoutMapCameraLockBinding, layoutMapCurrentPositioningBinding, layoutMapElementControlBinding, llDeltaValueColumn, llValueColumn, statusBar, tvAntennaHeight, tvCoordinatePointLibrary, tvInertialNavigationStatus, tvTiltAngle, utvPoleLength, utvPoleLengthCompensation);
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
