/*
 * Binds the views of R.layout.activity_rtk_other_settings to typed fields. These include the
 * LabeledFieldView, SwitchButton, UnitEditText and UnitTextView widgets from the com.valledor
 * packages alongside standard Android views. inflate builds the tree from the layout and passes
 * its root to bind, which can also be used on a tree inflated elsewhere. bind finds each required
 * child by id in a fixed order, casts it to the field's type, and either constructs the binding or
 * throws a NullPointerException naming the first missing id. The binding only holds references,
 * and getRoot and getRootView return the same RelativeLayout.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.common.uiwidgets.SwitchButton;
import com.valledor.common.uiwidgets.UnitEditText;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

public final class ActivityRtkOtherSettingsBinding implements ViewBinding {
   /**
    * Root view. bind casts it to RelativeLayout, so a layout whose top view is another type throws
    * ClassCastException when the binding is built. It is reached through getRoot and getRootView.
    */
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final Button btnSave;

   /**
    * The lfv* fields are cast to LabeledFieldView from com.valledor.appmodule.uiwidgets. A view
    * with one of these ids that is not that class fails the cast in bind.
    */
   @NonNull
   public final LabeledFieldView lfvDataStorageLocationMode;

   @NonNull
   public final LabeledFieldView lfvDeviceLanguage;

   @NonNull
   public final LabeledFieldView lfvTiltMeasurementModule;

   @NonNull
   public final LabeledFieldView lfvUsbWorkMode;

   @NonNull
   public final LinearLayout llDataStorage;

   @NonNull
   public final LinearLayout llTheCenterPoleLength;

   @NonNull
   public final LinearLayout llTiltMeasurement;

   @NonNull
   public final LinearLayout llWifiAp;

   @NonNull
   public final NestedScrollView nsvContent;

   /**
    * The sb* fields use the SwitchButton class imported from com.valledor.common.uiwidgets. Each
    * pairs by name with a tv* label and an ll* row, but this binding links none of them; it only
    * exposes each view.
    */
   @NonNull
   public final SwitchButton sbDataStorage;

   @NonNull
   public final SwitchButton sbTiltMeasurement;

   @NonNull
   public final SwitchButton sbWifiAp;

   @NonNull
   public final TextView tvDataStorage;

   @NonNull
   public final TextView tvTiltMeasurement;

   @NonNull
   public final TextView tvWifiAp;

   /**
    * Declared as UnitEditText, and the next field as UnitTextView, both from
    * com.valledor.common.uiwidgets. bind checks only that the found view is an instance of these
    * classes.
    */
   @NonNull
   public final UnitEditText uetTheCenterPoleLength;

   @NonNull
   public final UnitTextView utvTheCenterPoleLengthUnit;

   /**
    * Inflates with no parent and does not attach, so the caller must add getRoot() to a window or
    * ViewGroup itself.
    */
   @NonNull
   public static ActivityRtkOtherSettingsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * The parent, when non-null, supplies layout parameters for the root. It becomes the root's
    * parent only when attachToParent is true.
    */
   @NonNull
   public static ActivityRtkOtherSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false so the inflater returns the layout root itself, which bind needs.
      // With true it would return parent instead.
      View root = inflater.inflate(R.layout.activity_rtk_other_settings, parent, false);
      // attachToParent true with a null parent throws NullPointerException at addView.
      if (attachToParent) {
         parent.addView(root);
      }

      // bind runs after addView, so a missing view throws after the root is already inside parent.
      return bind(root);
   }

   /**
    * Needs the root of this layout with every id below present, and builds a new binding on each
    * call.
    */
   @NonNull
   public static ActivityRtkOtherSettingsBinding bind(@NonNull View rootView) {
      // Id of the view looked up last; named in the exception if that view is missing.
      int id = R.id.btn_save;
      // findChildViewById searches below rootView, skipping rootView itself, and returns null when
      // nothing has the id.
      Button btnSave = (Button)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.btn_save);
      // Each found view leads one level deeper. A null skips all inner blocks and reaches the
      // throw, with id naming the failed lookup.
      if (btnSave != null) {
         id = R.id.lfv_data_storage_location_mode;
         LabeledFieldView lfvDataStorageLocationMode = (LabeledFieldView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.lfv_data_storage_location_mode);
         if (lfvDataStorageLocationMode != null) {
            id = R.id.lfv_device_language;
            LabeledFieldView lfvDeviceLanguage = (LabeledFieldView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.lfv_device_language);
            if (lfvDeviceLanguage != null) {
               id = R.id.lfv_tilt_measurement_module;
               LabeledFieldView lfvTiltMeasurementModule = (LabeledFieldView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.lfv_tilt_measurement_module);
               if (lfvTiltMeasurementModule != null) {
                  id = R.id.lfv_usb_work_mode;
                  LabeledFieldView lfvUsbWorkMode = (LabeledFieldView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.lfv_usb_work_mode);
                  if (lfvUsbWorkMode != null) {
                     id = R.id.ll_data_storage;
                     LinearLayout llDataStorage = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ll_data_storage);
                     if (llDataStorage != null) {
                        id = R.id.ll_the_center_pole_length;
                        LinearLayout llTheCenterPoleLength = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ll_the_center_pole_length);
                        if (llTheCenterPoleLength != null) {
                           id = R.id.ll_tilt_measurement;
                           LinearLayout llTiltMeasurement = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ll_tilt_measurement);
                           if (llTiltMeasurement != null) {
                              id = R.id.ll_wifi_ap;
                              LinearLayout llWifiAp = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ll_wifi_ap);
                              if (llWifiAp != null) {
                                 id = R.id.nsv_content;
                                 // Lookups go in alphabetical order of id name, so if several
                                 // views are missing only the first in that order is named.
                                 NestedScrollView nsvContent = (NestedScrollView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.nsv_content);
                                 if (nsvContent != null) {
                                    id = R.id.sb_data_storage;
                                    SwitchButton sbDataStorage = (SwitchButton)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.sb_data_storage);
                                    if (sbDataStorage != null) {
                                       id = R.id.sb_tilt_measurement;
                                       SwitchButton sbTiltMeasurement = (SwitchButton)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.sb_tilt_measurement);
                                       if (sbTiltMeasurement != null) {
                                          id = R.id.sb_wifi_ap;
                                          SwitchButton sbWifiAp = (SwitchButton)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.sb_wifi_ap);
                                          if (sbWifiAp != null) {
                                             id = R.id.tv_data_storage;
                                             TextView tvDataStorage = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_data_storage);
                                             if (tvDataStorage != null) {
                                                id = R.id.tv_tilt_measurement;
                                                TextView tvTiltMeasurement = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_tilt_measurement);
                                                if (tvTiltMeasurement != null) {
                                                   id = R.id.tv_wifi_ap;
                                                   TextView tvWifiAp = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_wifi_ap);
                                                   if (tvWifiAp != null) {
                                                      id = R.id.uet_the_center_pole_length;
                                                      // Casting a found view of the wrong class throws
                                                      // ClassCastException here, rather than the
                                                      // NullPointerException used for a missing id.
                                                      UnitEditText uetTheCenterPoleLength = (UnitEditText)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.uet_the_center_pole_length);
                                                      if (uetTheCenterPoleLength != null) {
                                                         id = R.id.utv_the_center_pole_length_unit;
                                                         UnitTextView utvTheCenterPoleLengthUnit = (UnitTextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.utv_the_center_pole_length_unit);
                                                         // Worked example: with
                                                         // utv_the_center_pole_length_unit missing, every
                                                         // earlier check passes and id was just set to
                                                         // R.id.utv_the_center_pole_length_unit. This test
                                                         // then fails, and the thrown message ends with that
                                                         // id's name.
                                                         if (utvTheCenterPoleLengthUnit != null) {
                                                            // Reached only when all lookups succeed. The root's
                                                            // RelativeLayout cast is the last step that can
                                                            // fail.
                                                            return new ActivityRtkOtherSettingsBinding((RelativeLayout)rootView, btnSave, lfvDataStorageLocationMode, lfvDeviceLanguage, lfvTiltMeasurementModule, lfvUsbWorkMode, llDataStorage, llTheCenterPoleLength, llTiltMeasurement, llWifiAp, nsvContent, sbDataStorage, sbTiltMeasurement, sbWifiAp, tvDataStorage, tvTiltMeasurement, tvWifiAp, uetTheCenterPoleLength, utvTheCenterPoleLengthUnit);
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

      // Converts the numeric id into its resource name for the message, and runs only on failure.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public ActivityRtkOtherSettingsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave, @NonNull LabeledFieldView lfvDataStorageLocationMode, @NonNull LabeledFieldView lfvDeviceLanguage, @NonNull LabeledFieldView lfvTiltMeasurementModule, @NonNull LabeledFieldView lfvUsbWorkMode, @NonNull LinearLayout llDataStorage, @NonNull LinearLayout llTheCenterPoleLength, @NonNull LinearLayout llTiltMeasurement, @NonNull LinearLayout llWifiAp, @NonNull NestedScrollView nsvContent, @NonNull SwitchButton sbDataStorage, @NonNull SwitchButton sbTiltMeasurement, @NonNull SwitchButton sbWifiAp, @NonNull TextView tvDataStorage, @NonNull TextView tvTiltMeasurement, @NonNull TextView tvWifiAp, @NonNull UnitEditText uetTheCenterPoleLength, @NonNull UnitTextView utvTheCenterPoleLengthUnit) {
      this.rootView = rootView;
      this.btnSave = btnSave;
      this.lfvDataStorageLocationMode = lfvDataStorageLocationMode;
      this.lfvDeviceLanguage = lfvDeviceLanguage;
      this.lfvTiltMeasurementModule = lfvTiltMeasurementModule;
      this.lfvUsbWorkMode = lfvUsbWorkMode;
      this.llDataStorage = llDataStorage;
      this.llTheCenterPoleLength = llTheCenterPoleLength;
      this.llTiltMeasurement = llTiltMeasurement;
      this.llWifiAp = llWifiAp;
      this.nsvContent = nsvContent;
      this.sbDataStorage = sbDataStorage;
      this.sbTiltMeasurement = sbTiltMeasurement;
      this.sbWifiAp = sbWifiAp;
      this.tvDataStorage = tvDataStorage;
      this.tvTiltMeasurement = tvTiltMeasurement;
      this.tvWifiAp = tvWifiAp;
      this.uetTheCenterPoleLength = uetTheCenterPoleLength;
      this.utvTheCenterPoleLengthUnit = utvTheCenterPoleLengthUnit;
   }

   /**
    * Returns the same object as getRoot, typed as RelativeLayout so no cast is needed.
    */
   @NonNull
   public final RelativeLayout getRootView() {
      return this.rootView;
   }

   @NonNull
   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
