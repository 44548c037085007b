/*
 * Binds the views of the activity_water_outlet_pile_save layout, whose root must be a
 * RelativeLayout, to public final fields. inflate builds the view tree and hands it to bind. bind
 * looks up six required views in order: two buttons, three LabeledFieldView fields and a
 * RecyclerView. It calls the constructor only if all six are found. There are no included
 * sub-layouts, so every field is a plain view.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityWaterOutletPileSaveBinding implements ViewBinding {
  /**
   * The same object that getRoot returns, kept with its concrete type for getRootView.
   */
  private final RelativeLayout rootView;

  public final Button btnSave;

  public final Button btnUpload;

  public final LabeledFieldView lfvMeasurementName;

  public final LabeledFieldView lfvRecodeTime;

  public final LabeledFieldView lfvWaterOutletPilePointCount;

  public final RecyclerView rvWaterOutletPileDistances;

  /**
   * Arguments must follow the declared order. Five of the six views share a type with another
   * view, so swapping two Buttons or two LabeledFieldViews would still compile.
   */
  public ActivityWaterOutletPileSaveBinding(RelativeLayout rootView,
      Button btnSave, Button btnUpload,
      LabeledFieldView lfvMeasurementName,
      LabeledFieldView lfvRecodeTime,
      LabeledFieldView lfvWaterOutletPilePointCount,
      RecyclerView rvWaterOutletPileDistances) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnUpload = btnUpload;
    this.lfvMeasurementName = lfvMeasurementName;
    this.lfvRecodeTime = lfvRecodeTime;
    this.lfvWaterOutletPilePointCount = lfvWaterOutletPilePointCount;
    this.rvWaterOutletPileDistances = rvWaterOutletPileDistances;
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ActivityWaterOutletPileSaveBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWaterOutletPileSaveBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_water_outlet_pile_save, parent, false);
    // Adding the view by hand after a detached inflate means bind works on the layout root rather
    // than the parent; parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWaterOutletPileSaveBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      Button btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.lfv_measurement_name;
      LabeledFieldView lfvMeasurementName = ViewBindings.findChildViewById(rootView, id);
      if (lfvMeasurementName == null) {
        break missingId;
      }

      id = R.id.lfv_recode_time;
      LabeledFieldView lfvRecodeTime = ViewBindings.findChildViewById(rootView, id);
      if (lfvRecodeTime == null) {
        break missingId;
      }

      id = R.id.lfv_water_outlet_pile_point_count;
      LabeledFieldView lfvWaterOutletPilePointCount = ViewBindings.findChildViewById(rootView, id);
      if (lfvWaterOutletPilePointCount == null) {
        break missingId;
      }

      id = R.id.rv_water_outlet_pile_distances;
      RecyclerView rvWaterOutletPileDistances = ViewBindings.findChildViewById(rootView, id);
      if (rvWaterOutletPileDistances == null) {
        break missingId;
      }

      // Reached only when all six views were found; a root that is not a RelativeLayout fails the
      // cast with ClassCastException.
      return new ActivityWaterOutletPileSaveBinding((RelativeLayout) rootView, btnSave, btnUpload,
          lfvMeasurementName, lfvRecodeTime, lfvWaterOutletPilePointCount,
          rvWaterOutletPileDistances);
    }
    // id still holds the first lookup that failed. If lfv_recode_time is the first absent view,
    // the message names it and the views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
