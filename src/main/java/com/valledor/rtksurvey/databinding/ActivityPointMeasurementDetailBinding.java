/*
 * Gives typed access to the activity_point_measurement_detail layout, whose root is a
 * RelativeLayout holding 19 named children. Thirteen of these are LabeledFieldView rows; the rest
 * are a save button, a point-name field, an image view, a container and two antenna-height unit
 * widgets. inflate builds the tree and passes its root to bind, which checks each child id in turn
 * and constructs the instance only when all are present. This layout has no included sub-layouts,
 * so every field is a view taken directly from the tree.
 */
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
import com.valledor.rtksurvey.R;

public final class ActivityPointMeasurementDetailBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   /**
    * The field is declared as android.widget.Button, so any Button subclass placed under btn_save
    * binds without a cast error.
    */
   @NonNull
   public final Button btnSave;

   @NonNull
   public final EditText etPointName;

   /**
    * This is a ShapeableImageView from the Material library. A plain ImageView under
    * iv_point_identification would fail the assignment in bind with ClassCastException.
    */
   @NonNull
   public final ShapeableImageView ivPointIdentification;

   /**
    * lfvCoord1, lfvCoord2 and lfvCoord3 are bound from three distinct ids, checked in that order.
    */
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

   /**
    * The LabeledFieldView rows are looked up from the root, not from inside this container. bind
    * therefore succeeds whether or not they are nested in it.
    */
   @NonNull
   public final LinearLayout llGnssData;

   /**
    * UnitEditText and the following UnitTextView both come from the common widget module. They are
    * separate views with separate ids, so either can be missing on its own.
    */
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
      // The tree inflated from this resource must have a RelativeLayout root, or the cast at the
      // end of bind fails.
      View root = inflater.inflate(R.layout.activity_point_measurement_detail, parent, false);
      if (attachToParent) {
         // addView is skipped when attachToParent is false, and parent may then be null. When
         // attachToParent is true, parent must be non-null.
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * The parameters are the root first, then the children in the same alphabetical id order that
    * bind uses. Thirteen of them share the LabeledFieldView type, so swapping two arguments still
    * compiles but binds the wrong rows.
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
      // With a root that is not a ViewGroup, every lookup returns null. This first check then
      // already throws, naming btn_save.
      int id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, R.id.btn_save);
      if (btnSave == null) {
         throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
      } else {
         id = R.id.et_point_name;
         EditText etPointName = ViewBindings.findChildViewById(rootView, R.id.et_point_name);
         if (etPointName == null) {
            throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
         } else {
            id = R.id.iv_point_identification;
            ShapeableImageView ivPointIdentification = ViewBindings.findChildViewById(rootView, R.id.iv_point_identification);
            if (ivPointIdentification == null) {
               throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
            } else {
               // Thirteen LabeledFieldView lookups follow in alphabetical id order. A layout
               // missing several of them reports only the first; for example, lacking both
               // lfv_hrms and lfv_pdop reports lfv_hrms.
               id = R.id.lfv_coord1;
               LabeledFieldView lfvCoord1 = ViewBindings.findChildViewById(rootView, R.id.lfv_coord1);
               if (lfvCoord1 == null) {
                  throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
               } else {
                  id = R.id.lfv_coord2;
                  LabeledFieldView lfvCoord2 = ViewBindings.findChildViewById(rootView, R.id.lfv_coord2);
                  if (lfvCoord2 == null) {
                     throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                  } else {
                     id = R.id.lfv_coord3;
                     LabeledFieldView lfvCoord3 = ViewBindings.findChildViewById(rootView, R.id.lfv_coord3);
                     if (lfvCoord3 == null) {
                        throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                     } else {
                        id = R.id.lfv_coord_sys;
                        LabeledFieldView lfvCoordSys = ViewBindings.findChildViewById(rootView, R.id.lfv_coord_sys);
                        if (lfvCoordSys == null) {
                           throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                        } else {
                           id = R.id.lfv_diff_age;
                           LabeledFieldView lfvDiffAge = ViewBindings.findChildViewById(rootView, R.id.lfv_diff_age);
                           if (lfvDiffAge == null) {
                              throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                           } else {
                              id = R.id.lfv_diff_type;
                              LabeledFieldView lfvDiffType = ViewBindings.findChildViewById(rootView, R.id.lfv_diff_type);
                              if (lfvDiffType == null) {
                                 throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                              } else {
                                 id = R.id.lfv_gnss_status;
                                 LabeledFieldView lfvGnssStatus = ViewBindings.findChildViewById(rootView, R.id.lfv_gnss_status);
                                 if (lfvGnssStatus == null) {
                                    throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                 } else {
                                    id = R.id.lfv_hrms;
                                    LabeledFieldView lfvHrms = ViewBindings.findChildViewById(rootView, R.id.lfv_hrms);
                                    if (lfvHrms == null) {
                                       throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                    } else {
                                       id = R.id.lfv_location_data_source;
                                       LabeledFieldView lfvLocationDataSource = ViewBindings.findChildViewById(rootView, R.id.lfv_location_data_source);
                                       if (lfvLocationDataSource == null) {
                                          throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                       } else {
                                          id = R.id.lfv_pdop;
                                          LabeledFieldView lfvPdop = ViewBindings.findChildViewById(rootView, R.id.lfv_pdop);
                                          if (lfvPdop == null) {
                                             throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                          } else {
                                             id = R.id.lfv_recode_time;
                                             LabeledFieldView lfvRecodeTime = ViewBindings.findChildViewById(rootView, R.id.lfv_recode_time);
                                             if (lfvRecodeTime == null) {
                                                throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                             } else {
                                                id = R.id.lfv_satellites_count;
                                                LabeledFieldView lfvSatellitesCount = ViewBindings.findChildViewById(rootView, R.id.lfv_satellites_count);
                                                if (lfvSatellitesCount == null) {
                                                   throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                } else {
                                                   id = R.id.lfv_vrms;
                                                   LabeledFieldView lfvVrms = ViewBindings.findChildViewById(rootView, R.id.lfv_vrms);
                                                   if (lfvVrms == null) {
                                                      throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                   } else {
                                                      // ll_gnss_data comes after the lfv_ ids only because
                                                      // of the alphabetical order, not because of nesting.
                                                      // The earlier lookups have already searched any
                                                      // subtree it contains.
                                                      id = R.id.ll_gnss_data;
                                                      LinearLayout llGnssData = ViewBindings.findChildViewById(rootView, R.id.ll_gnss_data);
                                                      if (llGnssData == null) {
                                                         throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                      } else {
                                                         // If two views share this id, findChildViewById
                                                         // returns the first one found. It walks the root's
                                                         // children in order and searches each child's
                                                         // subtree depth first.
                                                         id = R.id.uet_antenna_height;
                                                         UnitEditText uetAntennaHeight = ViewBindings.findChildViewById(rootView, R.id.uet_antenna_height);
                                                         if (uetAntennaHeight == null) {
                                                            throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                         } else {
                                                            id = R.id.utv_antenna_height_unit;
                                                            UnitTextView utvAntennaHeightUnit = ViewBindings.findChildViewById(rootView, R.id.utv_antenna_height_unit);
                                                            if (utvAntennaHeightUnit == null) {
                                                               throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
                                                            } else {
                                                               // The RelativeLayout cast runs last, after all
                                                               // nineteen lookups succeed. A root of another type
                                                               // with every child present therefore fails here with
                                                               // ClassCastException.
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
