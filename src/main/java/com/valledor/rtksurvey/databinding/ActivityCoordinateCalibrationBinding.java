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

/**
 * Holds seventeen required views plus the RelativeLayout root. bind() fills every field non-null
 * or throws, while the constructor accepts whatever it is passed.
 */
public final class ActivityCoordinateCalibrationBinding implements ViewBinding {
   private final RelativeLayout rootView;

   public final BottomActionButtonsView babBtns;

   public final EditText etKnownCoordinateHgt;

   public final EditText etKnownCoordinateLat;

   public final EditText etKnownCoordinateLon;

   public final LabeledFieldView lfvActualCoordinateHgt;

   public final LabeledFieldView lfvActualCoordinateLat;

   public final LabeledFieldView lfvActualCoordinateLon;

   public final LabeledFieldView lfvCalibrationRotation;

   public final LabeledFieldView lfvCalibrationScale;

   public final LabeledFieldView lfvCalibrationTranslationX;

   public final LabeledFieldView lfvCalibrationTranslationY;

   public final LabeledFieldView lfvCalibrationTranslationZ;

   public final RecyclerView rvActualCoordinateList;

   public final RecyclerView rvKnownCoordinateList;

   public final TitleActionView tavActualCoordinateList;

   public final TitleActionView tavKnownCoordinate;

   public final TitleActionView tavKnownCoordinateList;

   public static ActivityCoordinateCalibrationBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ActivityCoordinateCalibrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching so the returned view is this layout, not the parent. Attaching
      // happens next, only on request.
      View view = inflater.inflate(2131492906, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   /**
    * Many parameters share a type: three EditTexts, nine LabeledFieldViews, two RecyclerViews and
    * three TitleActionViews. Swapping two of the same type still compiles, so this order must
    * match the call in bind().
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
      // This child's ID is also the first one checked in ActivityCoordinateConversionBinding, so
      // both layouts use the same ID for their bottom buttons.
      BottomActionButtonsView babBtns = (BottomActionButtonsView)ViewBindings.findChildViewById(view, 2131296358);
      if (babBtns != null) {
         // The three EditText IDs are consecutive, and the lookup order follows them: height, then
         // latitude, then longitude.
         EditText etKnownCoordinateHgt = (EditText)ViewBindings.findChildViewById(view, 2131296535);
         if (etKnownCoordinateHgt != null) {
            EditText etKnownCoordinateLat = (EditText)ViewBindings.findChildViewById(view, 2131296536);
            if (etKnownCoordinateLat != null) {
               EditText etKnownCoordinateLon = (EditText)ViewBindings.findChildViewById(view, 2131296537);
               if (etKnownCoordinateLon != null) {
                  // The order of checks decides which ID the error names. If several views are
                  // missing, only the first one in this sequence is reported.
                  LabeledFieldView lfvActualCoordinateHgt = (LabeledFieldView)ViewBindings.findChildViewById(view, 2131296766);
                  if (lfvActualCoordinateHgt != null) {
                     LabeledFieldView lfvActualCoordinateLat = (LabeledFieldView)ViewBindings.findChildViewById(view, 2131296767);
                     if (lfvActualCoordinateLat != null) {
                        LabeledFieldView lfvActualCoordinateLon = (LabeledFieldView)ViewBindings.findChildViewById(view, 2131296768);
                        if (lfvActualCoordinateLon != null) {
                           LabeledFieldView lfvCalibrationRotation = (LabeledFieldView)ViewBindings.findChildViewById(view, 2131296771);
                           if (lfvCalibrationRotation != null) {
                              LabeledFieldView lfvCalibrationScale = (LabeledFieldView)ViewBindings.findChildViewById(view, 2131296772);
                              if (lfvCalibrationScale != null) {
                                 LabeledFieldView lfvCalibrationTranslationX = (LabeledFieldView)ViewBindings.findChildViewById(view, 2131296773);
                                 if (lfvCalibrationTranslationX != null) {
                                    LabeledFieldView lfvCalibrationTranslationY = (LabeledFieldView)ViewBindings.findChildViewById(view, 2131296774);
                                    if (lfvCalibrationTranslationY != null) {
                                       LabeledFieldView lfvCalibrationTranslationZ = (LabeledFieldView)ViewBindings.findChildViewById(view, 2131296775);
                                       if (lfvCalibrationTranslationZ != null) {
                                          // Each of the two lists is cast to RecyclerView; a view
                                          // of another type under the same ID throws
                                          // ClassCastException rather than the missing-view error.
                                          RecyclerView rvActualCoordinateList = (RecyclerView)ViewBindings.findChildViewById(view, 2131297261);
                                          if (rvActualCoordinateList != null) {
                                             RecyclerView rvKnownCoordinateList = (RecyclerView)ViewBindings.findChildViewById(view, 2131297275);
                                             if (rvKnownCoordinateList != null) {
                                                TitleActionView tavActualCoordinateList = (TitleActionView)ViewBindings.findChildViewById(view, 2131297429);
                                                if (tavActualCoordinateList != null) {
                                                   TitleActionView tavKnownCoordinate = (TitleActionView)ViewBindings.findChildViewById(view, 2131297433);
                                                   if (tavKnownCoordinate != null) {
                                                      TitleActionView tavKnownCoordinateList = (TitleActionView)ViewBindings.findChildViewById(view, 2131297434);
                                                      if (tavKnownCoordinateList != null) {
                                                         // The root is cast to RelativeLayout, so this
                                                         // binding only fits a layout whose top element is
                                                         // that type.
                                                         return new ActivityCoordinateCalibrationBinding((RelativeLayout)view, babBtns, etKnownCoordinateHgt, etKnownCoordinateLat, etKnownCoordinateLon, lfvActualCoordinateHgt, lfvActualCoordinateLat, lfvActualCoordinateLon, lfvCalibrationRotation, lfvCalibrationScale, lfvCalibrationTranslationX, lfvCalibrationTranslationY, lfvCalibrationTranslationZ, rvActualCoordinateList, rvKnownCoordinateList, tavActualCoordinateList, tavKnownCoordinate, tavKnownCoordinateList);
                                                      }

                                                      // A missing view surfaces as a NullPointerException
                                                      // that includes the resource name. getResourceName
                                                      // itself throws if the ID is not a known resource.
                                                      String resourceName = view.getResources().getResourceName(2131297434);
                                                      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                                   }

                                                   String resourceName = view.getResources().getResourceName(2131297433);
                                                   throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                                }

                                                String resourceName = view.getResources().getResourceName(2131297429);
                                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                             }

                                             String resourceName = view.getResources().getResourceName(2131297275);
                                             throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                          }

                                          String resourceName = view.getResources().getResourceName(2131297261);
                                          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                       }

                                       String resourceName = view.getResources().getResourceName(2131296775);
                                       throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                    }

                                    String resourceName = view.getResources().getResourceName(2131296774);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                 }

                                 String resourceName = view.getResources().getResourceName(2131296773);
                                 throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                              }

                              String resourceName = view.getResources().getResourceName(2131296772);
                              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                           }

                           String resourceName = view.getResources().getResourceName(2131296771);
                           throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }

                        String resourceName = view.getResources().getResourceName(2131296768);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                     }

                     String resourceName = view.getResources().getResourceName(2131296767);
                     throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                  }

                  String resourceName = view.getResources().getResourceName(2131296766);
                  throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
               }

               String resourceName = view.getResources().getResourceName(2131296537);
               throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            String resourceName = view.getResources().getResourceName(2131296536);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
         }

         String resourceName = view.getResources().getResourceName(2131296535);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      String resourceName = view.getResources().getResourceName(2131296358);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Returns the root with its concrete type; getRoot returns the same object as a plain View.
    */
   public final RelativeLayout getRootView() {
      return this.rootView;
   }

   @Override
   public final View getRoot() {
      return this.getRootView();
   }
}
