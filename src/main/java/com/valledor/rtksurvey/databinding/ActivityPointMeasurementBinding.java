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
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

/**
 * Binding for a layout with a LinearLayout root, seventeen required views and four included
 * layouts exposed as nested bindings. Fields are public final and set only in the constructor, so
 * callers reach each view directly without repeating the lookup.
 */
public final class ActivityPointMeasurementBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final CircularButtonView cbvCollect;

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
    * This is a nested binding, not a view. Its own getRoot returns the included view that bind
    * found by ID.
    */
   @NonNull
   public final LayoutEmptyViewLoadingBinding layoutLoading;

   @NonNull
   public final LayoutMapCameraLockBinding layoutMapCameraLock;

   @NonNull
   public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

   @NonNull
   public final LayoutMapElementControlBinding layoutMapElementControl;

   @NonNull
   public final LinearLayout llDeltaValueColumn;

   @NonNull
   public final LinearLayout llValueColumn;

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

   @NonNull
   public final UnitTextView utvPoleLength;

   @NonNull
   public final UnitTextView utvPoleLengthCompensation;

   @NonNull
   public static ActivityPointMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityPointMeasurementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Not attaching here keeps the returned view as the layout root. With true, inflate would
      // return the parent and bind would search the wrong view. The parent is still passed so the
      // root gets its layout params.
      View root = inflater.inflate(2131492951, parent, false);
      // A null parent is allowed only when attachToParent is false; otherwise addView throws.
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * The constructor checks nothing; the non-null fields rely on bind having checked every view.
    * Several parameters share a type: three FrameLayouts, two ImageViews, two LinearLayouts, four
    * TextViews and two UnitTextViews. A swapped pair of arguments compiles and silently wires the
    * wrong view to a field.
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
      // id is reassigned before every lookup so the exception names the view that was missing.
      // Lookups stop at the first missing view, so a failure reports only one ID, in the order
      // written here.
      int id = 2131296424;
      // A null result is treated as missing. A view of another class under this ID throws
      // ClassCastException instead of the missing-view error.
      CircularButtonView cbvCollect = ViewBindings.findChildViewById(rootView, 2131296424);
      if (cbvCollect == null) {
         throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
      } else {
         id = 2131296551;
         // The point measurement detail binding looks up the same ID for its etPointName.
         EditText etPointName = ViewBindings.findChildViewById(rootView, 2131296551);
         if (etPointName == null) {
            throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
         } else {
            id = 2131296597;
            FrameLayout flInertialNavigationStatus = ViewBindings.findChildViewById(rootView, 2131296597);
            if (flInertialNavigationStatus == null) {
               throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
            } else {
               id = 2131296598;
               FlexboxLayout flInfoBar = ViewBindings.findChildViewById(rootView, 2131296598);
               if (flInfoBar == null) {
                  throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
               } else {
                  id = 2131296601;
                  FrameLayout flMap = ViewBindings.findChildViewById(rootView, 2131296601);
                  if (flMap == null) {
                     throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                  } else {
                     id = 2131296626;
                     FrameLayout flTiltMeasurement = ViewBindings.findChildViewById(rootView, 2131296626);
                     if (flTiltMeasurement == null) {
                        throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                     } else {
                        id = 2131296708;
                        ImageView ivInertialNavigation = ViewBindings.findChildViewById(rootView, 2131296708);
                        if (ivInertialNavigation == null) {
                           throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                        } else {
                           id = 2131296732;
                           ImageView ivTiltMeasurement = ViewBindings.findChildViewById(rootView, 2131296732);
                           if (ivTiltMeasurement == null) {
                              throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                           } else {
                              id = 2131296743;
                              // Included layouts are fetched as plain View, because only their own
                              // binding knows the type of their root.
                              View layoutLoading = ViewBindings.findChildViewById(rootView, 2131296743);
                              if (layoutLoading == null) {
                                 throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                              } else {
                                 // The nested bind checks the included layout's own children. It
                                 // may throw its own missing-view error before any of the
                                 // remaining lookups here run.
                                 LayoutEmptyViewLoadingBinding layoutLoadingBinding = LayoutEmptyViewLoadingBinding.bind(layoutLoading);
                                 id = 2131296745;
                                 View layoutMapCameraLock = ViewBindings.findChildViewById(rootView, 2131296745);
                                 if (layoutMapCameraLock == null) {
                                    throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                 } else {
                                    // As with layoutLoading, a failure inside this included layout
                                    // stops the lookups that follow.
                                    LayoutMapCameraLockBinding layoutMapCameraLockBinding = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);
                                    id = 2131296746;
                                    View layoutMapCurrentPositioning = ViewBindings.findChildViewById(rootView, 2131296746);
                                    if (layoutMapCurrentPositioning == null) {
                                       throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                    } else {
                                       LayoutMapCurrentPositioningBinding layoutMapCurrentPositioningBinding = LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning);
                                       id = 2131296747;
                                       View layoutMapElementControl = ViewBindings.findChildViewById(rootView, 2131296747);
                                       if (layoutMapElementControl == null) {
                                          throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                       } else {
                                          LayoutMapElementControlBinding layoutMapElementControlBinding = LayoutMapElementControlBinding.bind(layoutMapElementControl);
                                          id = 2131296982;
                                          // Both columns are LinearLayout, so swapping their IDs
                                          // would still cast without error and bind each field to
                                          // the other column.
                                          LinearLayout llDeltaValueColumn = ViewBindings.findChildViewById(rootView, 2131296982);
                                          if (llDeltaValueColumn == null) {
                                             throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                          } else {
                                             id = 2131297044;
                                             LinearLayout llValueColumn = ViewBindings.findChildViewById(rootView, 2131297044);
                                             if (llValueColumn == null) {
                                                throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                             } else {
                                                id = 2131297399;
                                                StatusBarView statusBar = ViewBindings.findChildViewById(rootView, 2131297399);
                                                if (statusBar == null) {
                                                   throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                } else {
                                                   id = 2131297491;
                                                   TextView tvAntennaHeight = ViewBindings.findChildViewById(rootView, 2131297491);
                                                   if (tvAntennaHeight == null) {
                                                      throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                   } else {
                                                      id = 2131297512;
                                                      TextView tvCoordinatePointLibrary = ViewBindings.findChildViewById(rootView, 2131297512);
                                                      if (tvCoordinatePointLibrary == null) {
                                                         throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                      } else {
                                                         id = 2131297559;
                                                         TextView tvInertialNavigationStatus = ViewBindings.findChildViewById(rootView, 2131297559);
                                                         if (tvInertialNavigationStatus == null) {
                                                            throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                         } else {
                                                            id = 2131297646;
                                                            TextView tvTiltAngle = ViewBindings.findChildViewById(rootView, 2131297646);
                                                            if (tvTiltAngle == null) {
                                                               throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                            } else {
                                                               id = 2131297700;
                                                               // utvPoleLength and utvPoleLengthCompensation share
                                                               // a class. Only the ID separates them, so a wrong ID
                                                               // binds the wrong view without any exception.
                                                               UnitTextView utvPoleLength = ViewBindings.findChildViewById(rootView, 2131297700);
                                                               if (utvPoleLength == null) {
                                                                  throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                               } else {
                                                                  id = 2131297701;
                                                                  UnitTextView utvPoleLengthCompensation = ViewBindings.findChildViewById(rootView, 2131297701);
                                                                  if (utvPoleLengthCompensation == null) {
                                                                     throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                                  } else {
                                                                     // Every local passed here is non-null because of the
                                                                     // checks above. The cast throws ClassCastException
                                                                     // if the root is not a LinearLayout. The arguments
                                                                     // are positional and must follow the constructor's
                                                                     // parameter order.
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
