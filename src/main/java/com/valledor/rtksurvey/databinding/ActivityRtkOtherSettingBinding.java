/*
 * Binds the other-settings layout, whose root is a RelativeLayout, to typed references for a save
 * button, three LabeledFieldView rows, two LinearLayout containers, three SwitchButtons with their
 * TextView labels, and a UnitEditText with its UnitTextView unit. Callers reach bind either
 * through inflate, which builds the layout first, or by passing an existing root. Bind resolves
 * fourteen ids one after another and stops at the first one that is absent. A returned binding
 * therefore always has every field set, while a mismatched layout fails at bind time rather than
 * later when a field is used.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.common.uiwidgets.SwitchButton;
import com.valledor.common.uiwidgets.UnitEditText;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

public final class ActivityRtkOtherSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LabeledFieldView lfvDsLocationMode;

  @NonNull
  public final LabeledFieldView lfvTiltModule;

  @NonNull
  public final LabeledFieldView lfvUsbWorkMode;

  @NonNull
  public final LinearLayout llTheCenterPoleLength;

  @NonNull
  public final LinearLayout llWifiAp;

  @NonNull
  public final SwitchButton sbDataStorage;

  @NonNull
  public final SwitchButton sbTiltMeasure;

  @NonNull
  public final SwitchButton sbWifiAp;

  @NonNull
  public final TextView tvDataStorage;

  @NonNull
  public final TextView tvTiltMeasurement;

  @NonNull
  public final TextView tvWifiAp;

  @NonNull
  public final UnitEditText uetTheCenterPoleLength;

  @NonNull
  public final UnitTextView utvTheCenterPoleLengthUnit;

  /**
   * The argument order matches the field order and the order of the lookups in bind; a view added
   * to the layout needs a matching field, parameter, assignment and lookup, or bind will not
   * compile or will pass views in the wrong slots.
   */
  public ActivityRtkOtherSettingBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave,
      @NonNull LabeledFieldView lfvDsLocationMode, @NonNull LabeledFieldView lfvTiltModule,
      @NonNull LabeledFieldView lfvUsbWorkMode, @NonNull LinearLayout llTheCenterPoleLength,
      @NonNull LinearLayout llWifiAp, @NonNull SwitchButton sbDataStorage,
      @NonNull SwitchButton sbTiltMeasure, @NonNull SwitchButton sbWifiAp,
      @NonNull TextView tvDataStorage, @NonNull TextView tvTiltMeasurement,
      @NonNull TextView tvWifiAp, @NonNull UnitEditText uetTheCenterPoleLength,
      @NonNull UnitTextView utvTheCenterPoleLengthUnit) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.lfvDsLocationMode = lfvDsLocationMode;
    this.lfvTiltModule = lfvTiltModule;
    this.lfvUsbWorkMode = lfvUsbWorkMode;
    this.llTheCenterPoleLength = llTheCenterPoleLength;
    this.llWifiAp = llWifiAp;
    this.sbDataStorage = sbDataStorage;
    this.sbTiltMeasure = sbTiltMeasure;
    this.sbWifiAp = sbWifiAp;
    this.tvDataStorage = tvDataStorage;
    this.tvTiltMeasurement = tvTiltMeasurement;
    this.tvWifiAp = tvWifiAp;
    this.uetTheCenterPoleLength = uetTheCenterPoleLength;
    this.utvTheCenterPoleLengthUnit = utvTheCenterPoleLengthUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRtkOtherSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRtkOtherSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attachment under this method's control
    // while still letting a non-null parent supply layout parameters; parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_rtk_other_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRtkOtherSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order, so when several ids are absent only the earliest one is
    // reported; for example, if both sb_wifi_ap and tv_wifi_ap are missing, the message names
    // sb_wifi_ap because it is checked first.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.lfv_ds_location_mode;
      LabeledFieldView lfvDsLocationMode = rootView.findViewById(id);
      if (lfvDsLocationMode == null) {
        break missingId;
      }

      id = R.id.lfv_tilt_module;
      LabeledFieldView lfvTiltModule = rootView.findViewById(id);
      if (lfvTiltModule == null) {
        break missingId;
      }

      id = R.id.lfv_usb_work_mode;
      LabeledFieldView lfvUsbWorkMode = rootView.findViewById(id);
      if (lfvUsbWorkMode == null) {
        break missingId;
      }

      // The two LinearLayout containers are bound as well as the widgets inside them, so a layout
      // that drops a container but keeps its children still fails here.
      id = R.id.ll_the_center_pole_length;
      LinearLayout llTheCenterPoleLength = rootView.findViewById(id);
      if (llTheCenterPoleLength == null) {
        break missingId;
      }

      id = R.id.ll_wifi_ap;
      LinearLayout llWifiAp = rootView.findViewById(id);
      if (llWifiAp == null) {
        break missingId;
      }

      id = R.id.sb_data_storage;
      SwitchButton sbDataStorage = rootView.findViewById(id);
      if (sbDataStorage == null) {
        break missingId;
      }

      id = R.id.sb_tilt_measure;
      SwitchButton sbTiltMeasure = rootView.findViewById(id);
      if (sbTiltMeasure == null) {
        break missingId;
      }

      id = R.id.sb_wifi_ap;
      SwitchButton sbWifiAp = rootView.findViewById(id);
      if (sbWifiAp == null) {
        break missingId;
      }

      id = R.id.tv_data_storage;
      TextView tvDataStorage = rootView.findViewById(id);
      if (tvDataStorage == null) {
        break missingId;
      }

      id = R.id.tv_tilt_measurement;
      TextView tvTiltMeasurement = rootView.findViewById(id);
      if (tvTiltMeasurement == null) {
        break missingId;
      }

      id = R.id.tv_wifi_ap;
      TextView tvWifiAp = rootView.findViewById(id);
      if (tvWifiAp == null) {
        break missingId;
      }

      // The editable length field and its unit label are separate views with separate ids; each is
      // checked on its own, so either one being absent stops the binding.
      id = R.id.uet_the_center_pole_length;
      UnitEditText uetTheCenterPoleLength = rootView.findViewById(id);
      if (uetTheCenterPoleLength == null) {
        break missingId;
      }

      id = R.id.utv_the_center_pole_length_unit;
      UnitTextView utvTheCenterPoleLengthUnit = rootView.findViewById(id);
      if (utvTheCenterPoleLengthUnit == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null; the cast requires the root to be
      // a RelativeLayout and throws ClassCastException otherwise.
      return new ActivityRtkOtherSettingBinding((RelativeLayout) rootView, btnSave,
          lfvDsLocationMode, lfvTiltModule, lfvUsbWorkMode, llTheCenterPoleLength, llWifiAp,
          sbDataStorage, sbTiltMeasure, sbWifiAp, tvDataStorage, tvTiltMeasurement, tvWifiAp,
          uetTheCenterPoleLength, utvTheCenterPoleLengthUnit);
    }
    // Here id holds the first absent id, which getResourceName turns into its package:id/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
