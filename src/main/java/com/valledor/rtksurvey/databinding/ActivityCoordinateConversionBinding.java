/*
 * Binds the coordinate conversion layout: inflate builds activity_coordinate_conversion and passes
 * the tree to bind. bind looks up fourteen children by id and hands them, with the RelativeLayout
 * root, to the constructor. Source geodetic height, latitude and longitude are EditTexts. Target
 * cartesian X/Y/Z, geodetic B/H/L and projected E/H/N values are LabeledFieldViews. bind stops at
 * the first id it cannot find and throws a NullPointerException naming it, so a binding it returns
 * never holds a null child.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;
import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.appmodule.uiwidgets.TitleActionView;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityCoordinateConversionBinding implements ViewBinding {
   /**
    * Declared as RelativeLayout; bind casts to it only after every child lookup has succeeded.
    */
   private final RelativeLayout rootView;

   /**
    * bab_btns is looked up first, so its absence is reported before any other missing id.
    */
   public final BottomActionButtonsView babBtns;

   /**
    * The three source inputs are the only editable fields; every target value is a
    * LabeledFieldView.
    */
   public final EditText etSourceGeodeticCoordinateHgt;

   public final EditText etSourceGeodeticCoordinateLat;

   public final EditText etSourceGeodeticCoordinateLon;

   public final LabeledFieldView lfvTargetCartesianCoordinateX;

   public final LabeledFieldView lfvTargetCartesianCoordinateY;

   public final LabeledFieldView lfvTargetCartesianCoordinateZ;

   /**
    * bind checks the geodetic targets in the order B, H, L, which is not the order the names
    * suggest for latitude, longitude and height.
    */
   public final LabeledFieldView lfvTargetGeodeticCoordinateB;

   public final LabeledFieldView lfvTargetGeodeticCoordinateH;

   public final LabeledFieldView lfvTargetGeodeticCoordinateL;

   /**
    * The projected targets are checked in the order E, H, N.
    */
   public final LabeledFieldView lfvTargetProjectedCoordinateE;

   public final LabeledFieldView lfvTargetProjectedCoordinateH;

   public final LabeledFieldView lfvTargetProjectedCoordinateN;

   /**
    * The only title view, and the last id bind checks.
    */
   public final TitleActionView tavSourceGeodeticCoordinate;

   public static ActivityCoordinateConversionBinding inflate(LayoutInflater inflater) {
      // With a null parent and no attaching, the tree comes back detached and the root gets no
      // layout params from its XML attributes.
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ActivityCoordinateConversionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflated without attaching, so the parent only shapes the root's layout params. Attaching
      // is done below so that bind always gets the same root.
      View view = inflater.inflate(R.layout.activity_coordinate_conversion, parent, false);
      if (attachToParent) {
         // Needs a non-null parent when attachToParent is true, or this call throws before bind
         // runs.
         parent.addView(view);
      }

      return bind(view);
   }

   /**
    * No checks here: a binding built directly may hold nulls, while one from bind holds all
    * fourteen children.
    */
   public ActivityCoordinateConversionBinding(RelativeLayout rootView, BottomActionButtonsView babBtns, EditText etSourceGeodeticCoordinateHgt, EditText etSourceGeodeticCoordinateLat, EditText etSourceGeodeticCoordinateLon, LabeledFieldView lfvTargetCartesianCoordinateX, LabeledFieldView lfvTargetCartesianCoordinateY, LabeledFieldView lfvTargetCartesianCoordinateZ, LabeledFieldView lfvTargetGeodeticCoordinateB, LabeledFieldView lfvTargetGeodeticCoordinateH, LabeledFieldView lfvTargetGeodeticCoordinateL, LabeledFieldView lfvTargetProjectedCoordinateE, LabeledFieldView lfvTargetProjectedCoordinateH, LabeledFieldView lfvTargetProjectedCoordinateN, TitleActionView tavSourceGeodeticCoordinate) {
      this.rootView = rootView;
      this.babBtns = babBtns;
      this.etSourceGeodeticCoordinateHgt = etSourceGeodeticCoordinateHgt;
      this.etSourceGeodeticCoordinateLat = etSourceGeodeticCoordinateLat;
      this.etSourceGeodeticCoordinateLon = etSourceGeodeticCoordinateLon;
      this.lfvTargetCartesianCoordinateX = lfvTargetCartesianCoordinateX;
      this.lfvTargetCartesianCoordinateY = lfvTargetCartesianCoordinateY;
      this.lfvTargetCartesianCoordinateZ = lfvTargetCartesianCoordinateZ;
      this.lfvTargetGeodeticCoordinateB = lfvTargetGeodeticCoordinateB;
      this.lfvTargetGeodeticCoordinateH = lfvTargetGeodeticCoordinateH;
      this.lfvTargetGeodeticCoordinateL = lfvTargetGeodeticCoordinateL;
      this.lfvTargetProjectedCoordinateE = lfvTargetProjectedCoordinateE;
      this.lfvTargetProjectedCoordinateH = lfvTargetProjectedCoordinateH;
      this.lfvTargetProjectedCoordinateN = lfvTargetProjectedCoordinateN;
      this.tavSourceGeodeticCoordinate = tavSourceGeodeticCoordinate;
   }

   public static ActivityCoordinateConversionBinding bind(View view) {
      // Lookups search beneath view and run in the fixed order button bar, source inputs,
      // cartesian, geodetic, projected, title. A single missing id ends the chain.
      BottomActionButtonsView babBtns = (BottomActionButtonsView)ViewBindings.findChildViewById(view, R.id.bab_btns);
      if (babBtns != null) {
         // Source inputs are checked height, latitude, longitude.
         EditText etSourceGeodeticCoordinateHgt = (EditText)ViewBindings.findChildViewById(view, R.id.et_source_geodetic_coordinate_hgt);
         if (etSourceGeodeticCoordinateHgt != null) {
            EditText etSourceGeodeticCoordinateLat = (EditText)ViewBindings.findChildViewById(view, R.id.et_source_geodetic_coordinate_lat);
            if (etSourceGeodeticCoordinateLat != null) {
               EditText etSourceGeodeticCoordinateLon = (EditText)ViewBindings.findChildViewById(view, R.id.et_source_geodetic_coordinate_lon);
               if (etSourceGeodeticCoordinateLon != null) {
                  // Cartesian targets are checked X, Y, Z, and only after all three source inputs
                  // were found.
                  LabeledFieldView lfvTargetCartesianCoordinateX = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_target_cartesian_coordinate_x);
                  if (lfvTargetCartesianCoordinateX != null) {
                     LabeledFieldView lfvTargetCartesianCoordinateY = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_target_cartesian_coordinate_y);
                     if (lfvTargetCartesianCoordinateY != null) {
                        LabeledFieldView lfvTargetCartesianCoordinateZ = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_target_cartesian_coordinate_z);
                        if (lfvTargetCartesianCoordinateZ != null) {
                           // For example, a layout missing both lfv_target_geodetic_coordinate_h
                           // and lfv_target_geodetic_coordinate_l reports only the H id, because
                           // the L lookup is never reached.
                           LabeledFieldView lfvTargetGeodeticCoordinateB = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_target_geodetic_coordinate_b);
                           if (lfvTargetGeodeticCoordinateB != null) {
                              LabeledFieldView lfvTargetGeodeticCoordinateH = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_target_geodetic_coordinate_h);
                              if (lfvTargetGeodeticCoordinateH != null) {
                                 LabeledFieldView lfvTargetGeodeticCoordinateL = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_target_geodetic_coordinate_l);
                                 if (lfvTargetGeodeticCoordinateL != null) {
                                    // The projected targets are reached only after all nine
                                    // earlier views were found.
                                    LabeledFieldView lfvTargetProjectedCoordinateE = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_target_projected_coordinate_e);
                                    if (lfvTargetProjectedCoordinateE != null) {
                                       LabeledFieldView lfvTargetProjectedCoordinateH = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_target_projected_coordinate_h);
                                       if (lfvTargetProjectedCoordinateH != null) {
                                          LabeledFieldView lfvTargetProjectedCoordinateN = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_target_projected_coordinate_n);
                                          if (lfvTargetProjectedCoordinateN != null) {
                                             TitleActionView tavSourceGeodeticCoordinate = (TitleActionView)ViewBindings.findChildViewById(view, R.id.tav_source_geodetic_coordinate);
                                             if (tavSourceGeodeticCoordinate != null) {
                                                // Reached only when all fourteen lookups succeed. A
                                                // root that is not a RelativeLayout fails here with
                                                // a ClassCastException rather than a
                                                // NullPointerException.
                                                return new ActivityCoordinateConversionBinding((RelativeLayout)view, babBtns, etSourceGeodeticCoordinateHgt, etSourceGeodeticCoordinateLat, etSourceGeodeticCoordinateLon, lfvTargetCartesianCoordinateX, lfvTargetCartesianCoordinateY, lfvTargetCartesianCoordinateZ, lfvTargetGeodeticCoordinateB, lfvTargetGeodeticCoordinateH, lfvTargetGeodeticCoordinateL, lfvTargetProjectedCoordinateE, lfvTargetProjectedCoordinateH, lfvTargetProjectedCoordinateN, tavSourceGeodeticCoordinate);
                                             }

                                             // Each failure branch names the package-qualified
                                             // resource id of the view that was null. Here,
                                             // thirteen views were found and only the title view
                                             // is absent.
                                             String resourceName = view.getResources().getResourceName(R.id.tav_source_geodetic_coordinate);
                                             throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                          }

                                          String resourceName = view.getResources().getResourceName(R.id.lfv_target_projected_coordinate_n);
                                          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                       }

                                       String resourceName = view.getResources().getResourceName(R.id.lfv_target_projected_coordinate_h);
                                       throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                    }

                                    // Failing here means all three geodetic targets were found but
                                    // lfv_target_projected_coordinate_e was not.
                                    String resourceName = view.getResources().getResourceName(R.id.lfv_target_projected_coordinate_e);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                 }

                                 String resourceName = view.getResources().getResourceName(R.id.lfv_target_geodetic_coordinate_l);
                                 throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                              }

                              String resourceName = view.getResources().getResourceName(R.id.lfv_target_geodetic_coordinate_h);
                              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                           }

                           // Reached when the cartesian X, Y and Z fields exist but geodetic B is
                           // missing.
                           String resourceName = view.getResources().getResourceName(R.id.lfv_target_geodetic_coordinate_b);
                           throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }

                        String resourceName = view.getResources().getResourceName(R.id.lfv_target_cartesian_coordinate_z);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                     }

                     String resourceName = view.getResources().getResourceName(R.id.lfv_target_cartesian_coordinate_y);
                     throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                  }

                  // Reached when the source inputs exist but the first cartesian target does not.
                  String resourceName = view.getResources().getResourceName(R.id.lfv_target_cartesian_coordinate_x);
                  throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
               }

               String resourceName = view.getResources().getResourceName(R.id.et_source_geodetic_coordinate_lon);
               throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            String resourceName = view.getResources().getResourceName(R.id.et_source_geodetic_coordinate_lat);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
         }

         // Reached when only the button bar was found; the height input is the first EditText
         // checked.
         String resourceName = view.getResources().getResourceName(R.id.et_source_geodetic_coordinate_hgt);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // Outermost failure: reached whenever bab_btns is absent, whatever else the layout contains.
      String resourceName = view.getResources().getResourceName(R.id.bab_btns);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Typed accessor, so callers can use RelativeLayout methods without casting the result of
    * getRoot.
    */
   public final RelativeLayout getRootView() {
      return this.rootView;
   }

   @Override
   public final View getRoot() {
      // Satisfies ViewBinding by returning the same root object as getRootView.
      return this.getRootView();
   }
}
