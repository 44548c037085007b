/*
 * Binds the views of the activity_waypoint_detail layout, built on a RelativeLayout root, to
 * public final fields. inflate creates the view tree and passes it to bind. bind looks up
 * twenty-five required views one at a time in a fixed order. Only if none is missing does it hand
 * them, with the root, to the constructor. Any null lookup ends bind with a NullPointerException
 * naming the first missing resource. Every field here is a direct view; there are no nested
 * bindings.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.common.uiwidgets.UnitEditText;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityWaypointDetailBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * The fields are public and final: callers read them directly, and the constructor assigns each
   * one once.
   */
  public final Button btnSave;

  public final EditText etCoordinateB;

  public final EditText etCoordinateH;

  public final EditText etCoordinateL;

  public final EditText etPointName;

  public final ShapeableImageView ivPointIdentification;

  /**
   * This and the other LabeledFieldView fields, fourteen in all, share one type, so only their ids
   * keep them distinct.
   */
  public final LabeledFieldView lfvCoord1;

  public final LabeledFieldView lfvCoord2;

  public final LabeledFieldView lfvCoord3;

  public final LabeledFieldView lfvCoordSys;

  public final LabeledFieldView lfvDescription;

  public final LabeledFieldView lfvDiffAge;

  public final LabeledFieldView lfvDiffType;

  public final LabeledFieldView lfvGnssStatus;

  public final LabeledFieldView lfvHrms;

  public final LabeledFieldView lfvLocationDataSource;

  public final LabeledFieldView lfvPdop;

  public final LabeledFieldView lfvRecodeTime;

  public final LabeledFieldView lfvSatellitesCount;

  public final LabeledFieldView lfvVrms;

  public final LinearLayout llDisplayCoordinates;

  public final LinearLayout llGnssData;

  public final LinearLayout llInputCoordinates;

  public final UnitEditText uetAntennaHeight;

  public final UnitTextView utvAntennaHeightUnit;

  /**
   * Takes twenty-six positional parameters, the root plus twenty-five views, including fourteen
   * LabeledFieldView parameters in a row. A different argument order still compiles, so direct
   * callers must follow the declared order exactly.
   */
  public ActivityWaypointDetailBinding(RelativeLayout rootView, Button btnSave,
      EditText etCoordinateB, EditText etCoordinateH,
      EditText etCoordinateL, EditText etPointName,
      ShapeableImageView ivPointIdentification, LabeledFieldView lfvCoord1,
      LabeledFieldView lfvCoord2, LabeledFieldView lfvCoord3,
      LabeledFieldView lfvCoordSys, LabeledFieldView lfvDescription,
      LabeledFieldView lfvDiffAge, LabeledFieldView lfvDiffType,
      LabeledFieldView lfvGnssStatus, LabeledFieldView lfvHrms,
      LabeledFieldView lfvLocationDataSource, LabeledFieldView lfvPdop,
      LabeledFieldView lfvRecodeTime, LabeledFieldView lfvSatellitesCount,
      LabeledFieldView lfvVrms, LinearLayout llDisplayCoordinates,
      LinearLayout llGnssData, LinearLayout llInputCoordinates,
      UnitEditText uetAntennaHeight, UnitTextView utvAntennaHeightUnit) {
    // Assignments only; no view is looked up or checked here, so the constructor accepts nulls
    // from direct callers.
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etCoordinateB = etCoordinateB;
    this.etCoordinateH = etCoordinateH;
    this.etCoordinateL = etCoordinateL;
    this.etPointName = etPointName;
    this.ivPointIdentification = ivPointIdentification;
    this.lfvCoord1 = lfvCoord1;
    this.lfvCoord2 = lfvCoord2;
    this.lfvCoord3 = lfvCoord3;
    this.lfvCoordSys = lfvCoordSys;
    this.lfvDescription = lfvDescription;
    this.lfvDiffAge = lfvDiffAge;
    this.lfvDiffType = lfvDiffType;
    this.lfvGnssStatus = lfvGnssStatus;
    this.lfvHrms = lfvHrms;
    this.lfvLocationDataSource = lfvLocationDataSource;
    this.lfvPdop = lfvPdop;
    this.lfvRecodeTime = lfvRecodeTime;
    this.lfvSatellitesCount = lfvSatellitesCount;
    this.lfvVrms = lfvVrms;
    this.llDisplayCoordinates = llDisplayCoordinates;
    this.llGnssData = llGnssData;
    this.llInputCoordinates = llInputCoordinates;
    this.uetAntennaHeight = uetAntennaHeight;
    this.utvAntennaHeightUnit = utvAntennaHeightUnit;
  }

  /**
   * Returns the root as its concrete RelativeLayout. getRoot returns the same object typed as View
   * for ViewBinding.
   */
  public final RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ActivityWaypointDetailBinding inflate(LayoutInflater inflater) {
    // Inflates detached with no parent; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  public static ActivityWaypointDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's own root, which bind needs;
    // parent, if given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_waypoint_detail, parent, false);
    if (attachToParent) {
      // Attaching is done by hand instead, so parent must be non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWaypointDetailBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both btn_save and lfv_vrms are absent, only
      // btn_save is named.
      id = R.id.btn_save;
      // findChildViewById is generic, so its type check happens at each assignment like this one.
      // A view with this id but another class throws ClassCastException rather than the
      // missing-view error.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The three coordinate EditText fields are looked up in b, h, l order, which decides which
      // one is named when more than one is absent.
      id = R.id.et_coordinate_b;
      EditText etCoordinateB = ViewBindings.findChildViewById(rootView, id);
      if (etCoordinateB == null) {
        break missingId;
      }

      id = R.id.et_coordinate_h;
      EditText etCoordinateH = ViewBindings.findChildViewById(rootView, id);
      if (etCoordinateH == null) {
        break missingId;
      }

      id = R.id.et_coordinate_l;
      EditText etCoordinateL = ViewBindings.findChildViewById(rootView, id);
      if (etCoordinateL == null) {
        break missingId;
      }

      id = R.id.et_point_name;
      EditText etPointName = ViewBindings.findChildViewById(rootView, id);
      if (etPointName == null) {
        break missingId;
      }

      id = R.id.iv_point_identification;
      ShapeableImageView ivPointIdentification = ViewBindings.findChildViewById(rootView, id);
      if (ivPointIdentification == null) {
        break missingId;
      }

      id = R.id.lfv_coord1;
      LabeledFieldView lfvCoord1 = ViewBindings.findChildViewById(rootView, id);
      if (lfvCoord1 == null) {
        break missingId;
      }

      id = R.id.lfv_coord2;
      LabeledFieldView lfvCoord2 = ViewBindings.findChildViewById(rootView, id);
      if (lfvCoord2 == null) {
        break missingId;
      }

      id = R.id.lfv_coord3;
      LabeledFieldView lfvCoord3 = ViewBindings.findChildViewById(rootView, id);
      if (lfvCoord3 == null) {
        break missingId;
      }

      id = R.id.lfv_coord_sys;
      LabeledFieldView lfvCoordSys = ViewBindings.findChildViewById(rootView, id);
      if (lfvCoordSys == null) {
        break missingId;
      }

      id = R.id.lfv_description;
      LabeledFieldView lfvDescription = ViewBindings.findChildViewById(rootView, id);
      if (lfvDescription == null) {
        break missingId;
      }

      // lfv_diff_age and lfv_diff_type are looked up one after the other; if both are missing,
      // only lfv_diff_age is reported.
      id = R.id.lfv_diff_age;
      LabeledFieldView lfvDiffAge = ViewBindings.findChildViewById(rootView, id);
      if (lfvDiffAge == null) {
        break missingId;
      }

      id = R.id.lfv_diff_type;
      LabeledFieldView lfvDiffType = ViewBindings.findChildViewById(rootView, id);
      if (lfvDiffType == null) {
        break missingId;
      }

      id = R.id.lfv_gnss_status;
      LabeledFieldView lfvGnssStatus = ViewBindings.findChildViewById(rootView, id);
      if (lfvGnssStatus == null) {
        break missingId;
      }

      // For example, if lfv_hrms is the only absent view, the fourteen lookups before it succeed
      // and id still holds R.id.lfv_hrms at the break. The remaining ten views are never checked.
      id = R.id.lfv_hrms;
      LabeledFieldView lfvHrms = ViewBindings.findChildViewById(rootView, id);
      if (lfvHrms == null) {
        break missingId;
      }

      id = R.id.lfv_location_data_source;
      LabeledFieldView lfvLocationDataSource = ViewBindings.findChildViewById(rootView, id);
      if (lfvLocationDataSource == null) {
        break missingId;
      }

      id = R.id.lfv_pdop;
      LabeledFieldView lfvPdop = ViewBindings.findChildViewById(rootView, id);
      if (lfvPdop == null) {
        break missingId;
      }

      id = R.id.lfv_recode_time;
      LabeledFieldView lfvRecodeTime = ViewBindings.findChildViewById(rootView, id);
      if (lfvRecodeTime == null) {
        break missingId;
      }

      id = R.id.lfv_satellites_count;
      LabeledFieldView lfvSatellitesCount = ViewBindings.findChildViewById(rootView, id);
      if (lfvSatellitesCount == null) {
        break missingId;
      }

      id = R.id.lfv_vrms;
      LabeledFieldView lfvVrms = ViewBindings.findChildViewById(rootView, id);
      if (lfvVrms == null) {
        break missingId;
      }

      // The three LinearLayout containers come after all the LabeledFieldView lookups. Being the
      // same type, llDisplayCoordinates, llGnssData and llInputCoordinates differ only by id.
      id = R.id.ll_display_coordinates;
      LinearLayout llDisplayCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (llDisplayCoordinates == null) {
        break missingId;
      }

      id = R.id.ll_gnss_data;
      LinearLayout llGnssData = ViewBindings.findChildViewById(rootView, id);
      if (llGnssData == null) {
        break missingId;
      }

      id = R.id.ll_input_coordinates;
      LinearLayout llInputCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (llInputCoordinates == null) {
        break missingId;
      }

      id = R.id.uet_antennaHeight;
      // The antenna-height pair are the last two lookups, so their absence is reported only after
      // all twenty-three earlier views were found.
      UnitEditText uetAntennaHeight = ViewBindings.findChildViewById(rootView, id);
      if (uetAntennaHeight == null) {
        break missingId;
      }

      id = R.id.utv_antennaHeightUnit;
      UnitTextView utvAntennaHeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (utvAntennaHeightUnit == null) {
        break missingId;
      }

      // Reached only when all twenty-five views were found; the RelativeLayout cast fails with
      // ClassCastException for any other root type.
      return new ActivityWaypointDetailBinding((RelativeLayout) rootView, btnSave, etCoordinateB,
          etCoordinateH, etCoordinateL, etPointName, ivPointIdentification, lfvCoord1, lfvCoord2,
          lfvCoord3, lfvCoordSys, lfvDescription, lfvDiffAge, lfvDiffType, lfvGnssStatus, lfvHrms,
          lfvLocationDataSource, lfvPdop, lfvRecodeTime, lfvSatellitesCount, lfvVrms,
          llDisplayCoordinates, llGnssData, llInputCoordinates, uetAntennaHeight,
          utvAntennaHeightUnit);
    }
    // getResourceName turns the saved id into package:type/entry form, so the message ends in, for
    // example, id/uet_antennaHeight.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries no cause, so catching code sees only this message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
