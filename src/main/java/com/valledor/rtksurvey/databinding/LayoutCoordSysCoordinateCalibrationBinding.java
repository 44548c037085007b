/*
 * Binds the coordinate system coordinate calibration layout: a TitleActionView and five
 * LabeledFieldView fields for rotation, scale and X, Y and Z translation, inside a LinearLayout
 * root. Callers obtain it through inflate or bind. bind walks the six IDs in declaration order,
 * keeps each typed reference in a local, and constructs the object only once all six are found.
 * The first ID not found stops the walk and is reported in a NullPointerException, so no partly
 * filled binding is ever returned.
 */
package com.valledor.rtksurvey.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.appmodule.uiwidgets.TitleActionView;
import com.valledor.rtksurvey.R;
import androidx.viewbinding.ViewBindings;

public final class LayoutCoordSysCoordinateCalibrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LabeledFieldView lfvCalibrationRotation;

  @NonNull
  public final LabeledFieldView lfvCalibrationScale;

  @NonNull
  public final LabeledFieldView lfvCalibrationTranslationX;

  @NonNull
  public final LabeledFieldView lfvCalibrationTranslationY;

  @NonNull
  public final LabeledFieldView lfvCalibrationTranslationZ;

  @NonNull
  public final TitleActionView tavCoordinateCalibration;

  /**
   * Accepts the root and the six child references in the same order bind resolves them; none is
   * validated here.
   */
  public LayoutCoordSysCoordinateCalibrationBinding(@NonNull LinearLayout rootView,
      @NonNull LabeledFieldView lfvCalibrationRotation,
      @NonNull LabeledFieldView lfvCalibrationScale,
      @NonNull LabeledFieldView lfvCalibrationTranslationX,
      @NonNull LabeledFieldView lfvCalibrationTranslationY,
      @NonNull LabeledFieldView lfvCalibrationTranslationZ,
      @NonNull TitleActionView tavCoordinateCalibration) {
    this.rootView = rootView;
    this.lfvCalibrationRotation = lfvCalibrationRotation;
    this.lfvCalibrationScale = lfvCalibrationScale;
    this.lfvCalibrationTranslationX = lfvCalibrationTranslationX;
    this.lfvCalibrationTranslationY = lfvCalibrationTranslationY;
    this.lfvCalibrationTranslationZ = lfvCalibrationTranslationZ;
    this.tavCoordinateCalibration = tavCoordinateCalibration;
  }

  /**
   * Returns the LinearLayout typed only as View; the field itself keeps the narrower type.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoordSysCoordinateCalibrationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add the returned root to
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoordSysCoordinateCalibrationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. The attach flag is applied by addView so that
    // bind receives the inflated LinearLayout itself.
    View root = inflater.inflate(R.layout.layout_coord_sys_coordinate_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoordSysCoordinateCalibrationBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.lfvCalibrationRotation;
      // Each lookup is by ID under rootView. If the view exists but is not a LabeledFieldView, the
      // assignment throws ClassCastException instead of reaching the break.
      LabeledFieldView lfvCalibrationRotation = ViewBindings.findChildViewById(rootView, id);
      if (lfvCalibrationRotation == null) {
        break missingId;
      }

      id = R.id.lfvCalibrationScale;
      LabeledFieldView lfvCalibrationScale = ViewBindings.findChildViewById(rootView, id);
      if (lfvCalibrationScale == null) {
        break missingId;
      }

      id = R.id.lfvCalibrationTranslationX;
      LabeledFieldView lfvCalibrationTranslationX = ViewBindings.findChildViewById(rootView, id);
      if (lfvCalibrationTranslationX == null) {
        break missingId;
      }

      id = R.id.lfvCalibrationTranslationY;
      LabeledFieldView lfvCalibrationTranslationY = ViewBindings.findChildViewById(rootView, id);
      if (lfvCalibrationTranslationY == null) {
        break missingId;
      }

      id = R.id.lfvCalibrationTranslationZ;
      LabeledFieldView lfvCalibrationTranslationZ = ViewBindings.findChildViewById(rootView, id);
      if (lfvCalibrationTranslationZ == null) {
        break missingId;
      }

      id = R.id.tavCoordinateCalibration;
      // tavCoordinateCalibration is looked up last, so a layout missing both it and one of the
      // fields reports that field's ID.
      TitleActionView tavCoordinateCalibration = ViewBindings.findChildViewById(rootView, id);
      if (tavCoordinateCalibration == null) {
        break missingId;
      }

      return new LayoutCoordSysCoordinateCalibrationBinding((LinearLayout) rootView,
          lfvCalibrationRotation, lfvCalibrationScale, lfvCalibrationTranslationX,
          lfvCalibrationTranslationY, lfvCalibrationTranslationZ, tavCoordinateCalibration);
    }
    // For example, a root lacking lfvCalibrationTranslationY breaks after three successful
    // lookups, and the message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
