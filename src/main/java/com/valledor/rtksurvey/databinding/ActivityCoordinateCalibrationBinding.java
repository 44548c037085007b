/*
 * Binds the coordinate calibration layout: inflate builds activity_coordinate_calibration and
 * passes the tree to bind. bind looks up seventeen children by id and hands them, with the
 * RelativeLayout root, to the constructor. The children are the bottom button bar; three EditTexts
 * for known height, latitude and longitude; LabeledFieldViews for the actual coordinates and for
 * rotation, scale and X/Y/Z translation; two RecyclerViews; and three TitleActionViews. bind tests
 * each id in a fixed order and throws a NullPointerException naming the first missing one, so a
 * binding it returns has every field non-null.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;
import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.appmodule.uiwidgets.TitleActionView;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityCoordinateCalibrationBinding implements ViewBinding {
   /**
    * Declared as RelativeLayout, so bind's cast rejects a layout whose root is any other type.
    */
   private final RelativeLayout rootView;

   /**
    * The first id bind checks, so a layout without bab_btns fails before any other lookup is made.
    */
   public final BottomActionButtonsView babBtns;

   /**
    * The three known-coordinate fields are the only EditTexts here; the actual-coordinate and
    * calibration values use LabeledFieldView instead.
    */
   public final EditText etKnownCoordinateHgt;

   public final EditText etKnownCoordinateLat;

   public final EditText etKnownCoordinateLon;

   public final LabeledFieldView lfvActualCoordinateHgt;

   public final LabeledFieldView lfvActualCoordinateLat;

   public final LabeledFieldView lfvActualCoordinateLon;

   /**
    * Calibration result fields. bind looks these up after the three actual-coordinate fields, in
    * the order rotation, scale, X, Y, Z.
    */
   public final LabeledFieldView lfvCalibrationRotation;

   public final LabeledFieldView lfvCalibrationScale;

   public final LabeledFieldView lfvCalibrationTranslationX;

   public final LabeledFieldView lfvCalibrationTranslationY;

   public final LabeledFieldView lfvCalibrationTranslationZ;

   /**
    * bind checks the actual-coordinate list before the known-coordinate list.
    */
   public final RecyclerView rvActualCoordinateList;

   public final RecyclerView rvKnownCoordinateList;

   /**
    * The title views are checked last; tav_known_coordinate_list is the final lookup before the
    * constructor runs.
    */
   public final TitleActionView tavActualCoordinateList;

   public final TitleActionView tavKnownCoordinate;

   public final TitleActionView tavKnownCoordinateList;

   public static ActivityCoordinateCalibrationBinding inflate(LayoutInflater inflater) {
      // With a null parent and no attaching, the result is a detached tree whose root's XML layout
      // attributes produce no layout params.
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ActivityCoordinateCalibrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The inflater never attaches. The parent only contributes layout params, and bind gets the
      // same root whether or not it is attached afterwards.
      View view = inflater.inflate(R.layout.activity_coordinate_calibration, parent, false);
      if (attachToParent) {
         // attachToParent true with a null parent throws here, before bind runs.
         parent.addView(view);
      }

      return bind(view);
   }

   /**
    * Stores the root and the seventeen child references as given, without null checks; only bind
    * guarantees they are present.
    */
   public ActivityCoordinateCalibrationBinding(RelativeLayout rootView, BottomActionButtonsView babBtns, EditText etKnownCoordinateHgt, EditText etKnownCoordinateLat, EditText etKnownCoordinateLon, LabeledFieldView lfvActualCoordinateHgt, LabeledFieldView lfvActualCoordinateLat, LabeledFieldView lfvActualCoordinateLon, LabeledFieldView lfvCalibrationRotation, LabeledFieldView lfvCalibrationScale, LabeledFieldView lfvCalibrationTranslationX, LabeledFieldView lfvCalibrationTranslationY, LabeledFieldView lfvCalibrationTranslationZ, RecyclerView rvActualCoordinateList, RecyclerView rvKnownCoordinateList, TitleActionView tavActualCoordinateList, TitleActionView tavKnownCoordinate, TitleActionView tavKnownCoordinateList) {
      this.rootView = rootView;
      this.babBtns = babBtns;
      this.etKnownCoordinateHgt = etKnownCoordinateHgt;
      this.etKnownCoordinateLat = etKnownCoordinateLat;
      this.etKnownCoordinateLon = etKnownCoordinateLon;
      this.lfvActualCoordinateHgt = lfvActualCoordinateHgt;
      this.lfvActualCoordinateLat = lfvActualCoordinateLat;
      this.lfvActualCoordinateLon = lfvActualCoordinateLon;
      this.lfvCalibrationRotation = lfvCalibrationRotation;
      this.lfvCalibrationScale = lfvCalibrationScale;
      this.lfvCalibrationTranslationX = lfvCalibrationTranslationX;
      this.lfvCalibrationTranslationY = lfvCalibrationTranslationY;
      this.lfvCalibrationTranslationZ = lfvCalibrationTranslationZ;
      this.rvActualCoordinateList = rvActualCoordinateList;
      this.rvKnownCoordinateList = rvKnownCoordinateList;
      this.tavActualCoordinateList = tavActualCoordinateList;
      this.tavKnownCoordinate = tavKnownCoordinate;
      this.tavKnownCoordinateList = tavKnownCoordinateList;
   }

   public static ActivityCoordinateCalibrationBinding bind(View view) {
      // Each lookup searches beneath view, and the nesting stops the chain at the first null. For
      // example, if both et_known_coordinate_lat and rv_known_coordinate_list are absent, only
      // et_known_coordinate_lat is reported.
      BottomActionButtonsView babBtns = (BottomActionButtonsView)ViewBindings.findChildViewById(view, R.id.bab_btns);
      if (babBtns != null) {
         // Known-coordinate inputs are checked height first, then latitude, then longitude.
         EditText etKnownCoordinateHgt = (EditText)ViewBindings.findChildViewById(view, R.id.et_known_coordinate_hgt);
         if (etKnownCoordinateHgt != null) {
            EditText etKnownCoordinateLat = (EditText)ViewBindings.findChildViewById(view, R.id.et_known_coordinate_lat);
            if (etKnownCoordinateLat != null) {
               EditText etKnownCoordinateLon = (EditText)ViewBindings.findChildViewById(view, R.id.et_known_coordinate_lon);
               if (etKnownCoordinateLon != null) {
                  // The actual-coordinate fields follow in the same height, latitude, longitude
                  // order.
                  LabeledFieldView lfvActualCoordinateHgt = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_actual_coordinate_hgt);
                  if (lfvActualCoordinateHgt != null) {
                     LabeledFieldView lfvActualCoordinateLat = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_actual_coordinate_lat);
                     if (lfvActualCoordinateLat != null) {
                        LabeledFieldView lfvActualCoordinateLon = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_actual_coordinate_lon);
                        if (lfvActualCoordinateLon != null) {
                           // The calibration parameters are checked only after all six coordinate
                           // views were found.
                           LabeledFieldView lfvCalibrationRotation = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_calibration_rotation);
                           if (lfvCalibrationRotation != null) {
                              LabeledFieldView lfvCalibrationScale = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_calibration_scale);
                              if (lfvCalibrationScale != null) {
                                 LabeledFieldView lfvCalibrationTranslationX = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_calibration_translation_x);
                                 if (lfvCalibrationTranslationX != null) {
                                    LabeledFieldView lfvCalibrationTranslationY = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_calibration_translation_y);
                                    if (lfvCalibrationTranslationY != null) {
                                       LabeledFieldView lfvCalibrationTranslationZ = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_calibration_translation_z);
                                       if (lfvCalibrationTranslationZ != null) {
                                          // Both lists must exist before any title view is
                                          // checked.
                                          RecyclerView rvActualCoordinateList = (RecyclerView)ViewBindings.findChildViewById(view, R.id.rv_actual_coordinate_list);
                                          if (rvActualCoordinateList != null) {
                                             RecyclerView rvKnownCoordinateList = (RecyclerView)ViewBindings.findChildViewById(view, R.id.rv_known_coordinate_list);
                                             if (rvKnownCoordinateList != null) {
                                                TitleActionView tavActualCoordinateList = (TitleActionView)ViewBindings.findChildViewById(view, R.id.tav_actual_coordinate_list);
                                                if (tavActualCoordinateList != null) {
                                                   TitleActionView tavKnownCoordinate = (TitleActionView)ViewBindings.findChildViewById(view, R.id.tav_known_coordinate);
                                                   if (tavKnownCoordinate != null) {
                                                      TitleActionView tavKnownCoordinateList = (TitleActionView)ViewBindings.findChildViewById(view, R.id.tav_known_coordinate_list);
                                                      if (tavKnownCoordinateList != null) {
                                                         // Reached only when all seventeen lookups succeed.
                                                         // The cast of view to RelativeLayout happens here,
                                                         // so a wrong root type shows up only after every id
                                                         // is found.
                                                         return new ActivityCoordinateCalibrationBinding((RelativeLayout)view, babBtns, etKnownCoordinateHgt, etKnownCoordinateLat, etKnownCoordinateLon, lfvActualCoordinateHgt, lfvActualCoordinateLat, lfvActualCoordinateLon, lfvCalibrationRotation, lfvCalibrationScale, lfvCalibrationTranslationX, lfvCalibrationTranslationY, lfvCalibrationTranslationZ, rvActualCoordinateList, rvKnownCoordinateList, tavActualCoordinateList, tavKnownCoordinate, tavKnownCoordinateList);
                                                      }

                                                      // Each failure branch resolves the resource name of
                                                      // the id that was null and throws. For example, a
                                                      // layout lacking only tav_known_coordinate_list
                                                      // passes sixteen checks and fails here.
                                                      String resourceName = view.getResources().getResourceName(R.id.tav_known_coordinate_list);
                                                      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                                   }

                                                   // Reached when tav_actual_coordinate_list exists but
                                                   // tav_known_coordinate does not; the last title view
                                                   // is never looked up.
                                                   String resourceName = view.getResources().getResourceName(R.id.tav_known_coordinate);
                                                   throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                                }

                                                String resourceName = view.getResources().getResourceName(R.id.tav_actual_coordinate_list);
                                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                             }

                                             // Reached when rv_actual_coordinate_list was found
                                             // but the known-coordinate list is missing.
                                             String resourceName = view.getResources().getResourceName(R.id.rv_known_coordinate_list);
                                             throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                          }

                                          String resourceName = view.getResources().getResourceName(R.id.rv_actual_coordinate_list);
                                          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                       }

                                       // Translation Z is the last calibration field, so failing
                                       // here means rotation, scale, X and Y were all found.
                                       String resourceName = view.getResources().getResourceName(R.id.lfv_calibration_translation_z);
                                       throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                    }

                                    String resourceName = view.getResources().getResourceName(R.id.lfv_calibration_translation_y);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                 }

                                 String resourceName = view.getResources().getResourceName(R.id.lfv_calibration_translation_x);
                                 throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                              }

                              String resourceName = view.getResources().getResourceName(R.id.lfv_calibration_scale);
                              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                           }

                           // Reached when the three actual-coordinate fields exist but
                           // lfv_calibration_rotation does not; none of the later ids are checked.
                           String resourceName = view.getResources().getResourceName(R.id.lfv_calibration_rotation);
                           throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }

                        String resourceName = view.getResources().getResourceName(R.id.lfv_actual_coordinate_lon);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                     }

                     String resourceName = view.getResources().getResourceName(R.id.lfv_actual_coordinate_lat);
                     throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                  }

                  String resourceName = view.getResources().getResourceName(R.id.lfv_actual_coordinate_hgt);
                  throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
               }

               // Reached when the height and latitude inputs were found but the longitude input is
               // missing.
               String resourceName = view.getResources().getResourceName(R.id.et_known_coordinate_lon);
               throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            String resourceName = view.getResources().getResourceName(R.id.et_known_coordinate_lat);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
         }

         String resourceName = view.getResources().getResourceName(R.id.et_known_coordinate_hgt);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // Outermost failure: reached whenever bab_btns is absent, whatever else the layout contains.
      String resourceName = view.getResources().getResourceName(R.id.bab_btns);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Typed accessor, so callers can use RelativeLayout methods on the root without a cast.
    */
   public final RelativeLayout getRootView() {
      return this.rootView;
   }

   @Override
   public final View getRoot() {
      // Satisfies ViewBinding by returning the same object as getRootView.
      return this.getRootView();
   }
}
