package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.common.uiwidgets.UnitEditText;
import com.valledor.common.uiwidgets.UnitTextView;

/**
 * Binding for a layout with a RelativeLayout root and nineteen required children, all looked up in
 * bind. There are no included layouts, so every field is a view and none is a nested binding.
 */
public final class ActivityPointMeasurementDetailBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final Button btnSave;

   @NonNull
   public final EditText etPointName;

   @NonNull
   public final ShapeableImageView ivPointIdentification;

   @NonNull
   public final LabeledFieldView lfvCoord1;

   @NonNull
   public final LabeledFieldView lfvCoord2;

   @NonNull
   public final LabeledFieldView lfvCoord3;

   @NonNull
   public final LabeledFieldView lfvCoordSys;

   @NonNull
   public final LabeledFieldView lfvDiffAge;

   @NonNull
   public final LabeledFieldView lfvDiffType;

   @NonNull
   public final LabeledFieldView lfvGnssStatus;

   @NonNull
   public final LabeledFieldView lfvHrms;

   @NonNull
   public final LabeledFieldView lfvLocationDataSource;

   @NonNull
   public final LabeledFieldView lfvPdop;

   @NonNull
   public final LabeledFieldView lfvRecodeTime;

   @NonNull
   public final LabeledFieldView lfvSatellitesCount;

   @NonNull
   public final LabeledFieldView lfvVrms;

   @NonNull
   public final LinearLayout llGnssData;

   @NonNull
   public final UnitEditText uetAntennaHeight;

   @NonNull
   public final UnitTextView utvAntennaHeightUnit;

   @NonNull
   public static ActivityPointMeasurementDetailBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityPointMeasurementDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Not attaching keeps the returned view as the layout root. With true, inflate would return
      // the parent and bind would search the wrong view. The parent still supplies layout params.
      View root = inflater.inflate(2131492952, parent, false);
      // A null parent is allowed only when attachToParent is false; otherwise addView throws.
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Thirteen parameters in a row are LabeledFieldView. The compiler cannot catch a swapped pair,
    * so the call at the end of bind must list them in exactly this order. The constructor itself
    * checks nothing for null.
    */
   public ActivityPointMeasurementDetailBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave, @NonNull EditText etPointName, @NonNull ShapeableImageView ivPointIdentification, @NonNull LabeledFieldView lfvCoord1, @NonNull LabeledFieldView lfvCoord2, @NonNull LabeledFieldView lfvCoord3, @NonNull LabeledFieldView lfvCoordSys, @NonNull LabeledFieldView lfvDiffAge, @NonNull LabeledFieldView lfvDiffType, @NonNull LabeledFieldView lfvGnssStatus, @NonNull LabeledFieldView lfvHrms, @NonNull LabeledFieldView lfvLocationDataSource, @NonNull LabeledFieldView lfvPdop, @NonNull LabeledFieldView lfvRecodeTime, @NonNull LabeledFieldView lfvSatellitesCount, @NonNull LabeledFieldView lfvVrms, @NonNull LinearLayout llGnssData, @NonNull UnitEditText uetAntennaHeight, @NonNull UnitTextView utvAntennaHeightUnit) {
      this.rootView = rootView;
      this.btnSave = btnSave;
      this.etPointName = etPointName;
      this.ivPointIdentification = ivPointIdentification;
      this.lfvCoord1 = lfvCoord1;
      this.lfvCoord2 = lfvCoord2;
      this.lfvCoord3 = lfvCoord3;
      this.lfvCoordSys = lfvCoordSys;
      this.lfvDiffAge = lfvDiffAge;
      this.lfvDiffType = lfvDiffType;
      this.lfvGnssStatus = lfvGnssStatus;
      this.lfvHrms = lfvHrms;
      this.lfvLocationDataSource = lfvLocationDataSource;
      this.lfvPdop = lfvPdop;
      this.lfvRecodeTime = lfvRecodeTime;
      this.lfvSatellitesCount = lfvSatellitesCount;
      this.lfvVrms = lfvVrms;
      this.llGnssData = llGnssData;
      this.uetAntennaHeight = uetAntennaHeight;
      this.utvAntennaHeightUnit = utvAntennaHeightUnit;
   }

   /**
    * Typed accessor for the root. getRoot returns the same instance as a plain View to satisfy
    * ViewBinding.
    */
   @NonNull
   public RelativeLayout getRootView() {
      return this.rootView;
   }

   @Override
   @NonNull
   public View getRoot() {
      return this.rootView;
   }

   // Looks up every required child view and fails with its resource name if one is missing.
   @NonNull
   public static ActivityPointMeasurementDetailBinding bind(@NonNull View rootView) {
      // id is reassigned before every lookup so the exception names the view that was missing.
      // Lookups stop at the first missing view, so each failure reports one ID, in the order
      // written here.
      int id = 2131296406;
      Button btnSave = ViewBindings.findChildViewById(rootView, 2131296406);
      if (btnSave == null) {
         throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
      } else {
         id = 2131296551;
         // Same ID as etPointName in ActivityPointMeasurementBinding.
         EditText etPointName = ViewBindings.findChildViewById(rootView, 2131296551);
         if (etPointName == null) {
            throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
         } else {
            id = 2131296722;
            // The cast is to ShapeableImageView. A plain ImageView under this ID throws
            // ClassCastException rather than the missing-view error.
            ShapeableImageView ivPointIdentification = ViewBindings.findChildViewById(rootView, 2131296722);
            if (ivPointIdentification == null) {
               throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
            } else {
               id = 2131296782;
               // The LabeledFieldView lookups that follow differ only in ID and variable name. If
               // two of them used the same ID, one view would be bound to two fields and no
               // exception would be raised.
               LabeledFieldView lfvCoord1 = ViewBindings.findChildViewById(rootView, 2131296782);
               if (lfvCoord1 == null) {
                  throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
               } else {
                  id = 2131296783;
                  LabeledFieldView lfvCoord2 = ViewBindings.findChildViewById(rootView, 2131296783);
                  if (lfvCoord2 == null) {
                     throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                  } else {
                     id = 2131296784;
                     LabeledFieldView lfvCoord3 = ViewBindings.findChildViewById(rootView, 2131296784);
                     if (lfvCoord3 == null) {
                        throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                     } else {
                        id = 2131296785;
                        LabeledFieldView lfvCoordSys = ViewBindings.findChildViewById(rootView, 2131296785);
                        if (lfvCoordSys == null) {
                           throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                        } else {
                           id = 2131296815;
                           LabeledFieldView lfvDiffAge = ViewBindings.findChildViewById(rootView, 2131296815);
                           if (lfvDiffAge == null) {
                              throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                           } else {
                              id = 2131296816;
                              LabeledFieldView lfvDiffType = ViewBindings.findChildViewById(rootView, 2131296816);
                              if (lfvDiffType == null) {
                                 throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                              } else {
                                 id = 2131296832;
                                 LabeledFieldView lfvGnssStatus = ViewBindings.findChildViewById(rootView, 2131296832);
                                 if (lfvGnssStatus == null) {
                                    throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                 } else {
                                    id = 2131296849;
                                    LabeledFieldView lfvHrms = ViewBindings.findChildViewById(rootView, 2131296849);
                                    if (lfvHrms == null) {
                                       throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                    } else {
                                       id = 2131296857;
                                       LabeledFieldView lfvLocationDataSource = ViewBindings.findChildViewById(rootView, 2131296857);
                                       if (lfvLocationDataSource == null) {
                                          throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                       } else {
                                          id = 2131296884;
                                          LabeledFieldView lfvPdop = ViewBindings.findChildViewById(rootView, 2131296884);
                                          if (lfvPdop == null) {
                                             throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                          } else {
                                             id = 2131296905;
                                             LabeledFieldView lfvRecodeTime = ViewBindings.findChildViewById(rootView, 2131296905);
                                             if (lfvRecodeTime == null) {
                                                throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                             } else {
                                                id = 2131296913;
                                                LabeledFieldView lfvSatellitesCount = ViewBindings.findChildViewById(rootView, 2131296913);
                                                if (lfvSatellitesCount == null) {
                                                   throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                } else {
                                                   id = 2131296950;
                                                   LabeledFieldView lfvVrms = ViewBindings.findChildViewById(rootView, 2131296950);
                                                   if (lfvVrms == null) {
                                                      throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                   } else {
                                                      id = 2131296992;
                                                      // This is the only LinearLayout child here. Its cast
                                                      // fails if the view under this ID has a different
                                                      // class in the layout.
                                                      LinearLayout llGnssData = ViewBindings.findChildViewById(rootView, 2131296992);
                                                      if (llGnssData == null) {
                                                         throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                      } else {
                                                         id = 2131297670;
                                                         // UnitEditText and UnitTextView are distinct
                                                         // classes. Each cast must match the class declared
                                                         // in the layout, or it throws ClassCastException.
                                                         UnitEditText uetAntennaHeight = ViewBindings.findChildViewById(rootView, 2131297670);
                                                         if (uetAntennaHeight == null) {
                                                            throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                         } else {
                                                            id = 2131297681;
                                                            UnitTextView utvAntennaHeightUnit = ViewBindings.findChildViewById(rootView, 2131297681);
                                                            if (utvAntennaHeightUnit == null) {
                                                               throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                            } else {
                                                               // Every local passed here is non-null because of the
                                                               // checks above. The cast throws ClassCastException
                                                               // if the root is not a RelativeLayout.
                                                               return new ActivityPointMeasurementDetailBinding((RelativeLayout)rootView, btnSave, etPointName, ivPointIdentification, lfvCoord1, lfvCoord2, lfvCoord3, lfvCoordSys, lfvDiffAge, lfvDiffType, lfvGnssStatus, lfvHrms, lfvLocationDataSource, lfvPdop, lfvRecodeTime, lfvSatellitesCount, lfvVrms, llGnssData, uetAntennaHeight, utvAntennaHeightUnit);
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
