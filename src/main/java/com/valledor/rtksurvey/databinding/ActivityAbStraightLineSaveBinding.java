/*
 * Wraps the AB straight-line save layout: save and upload buttons plus nine labeled fields for
 * line length, measurement name, three coordinate fields each for point A and point B, and
 * lfvRecodeTime. inflate builds the tree and hands its root to bind, or bind is applied to an
 * existing root. bind resolves all eleven children in a fixed order before the constructor runs,
 * so a returned binding has no null fields. A missing child makes bind throw a
 * NullPointerException with that child's resource name, and the root must be a RelativeLayout
 * because bind casts it.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class ActivityAbStraightLineSaveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final LabeledFieldView lfvAbStraightLineLength;

  @NonNull
  public final LabeledFieldView lfvMeasurementName;

  /**
   * The coordinate fields come in three per point; bind checks point A's three before any of point
   * B's.
   */
  @NonNull
  public final LabeledFieldView lfvPointACoord1;

  @NonNull
  public final LabeledFieldView lfvPointACoord2;

  @NonNull
  public final LabeledFieldView lfvPointACoord3;

  @NonNull
  public final LabeledFieldView lfvPointBCoord1;

  @NonNull
  public final LabeledFieldView lfvPointBCoord2;

  @NonNull
  public final LabeledFieldView lfvPointBCoord3;

  @NonNull
  public final LabeledFieldView lfvRecodeTime;

  /**
   * Assigns the root and eleven children without any lookup, so a binding made here directly
   * carries no guarantee that the views exist.
   */
  public ActivityAbStraightLineSaveBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSave, @NonNull Button btnUpload,
      @NonNull LabeledFieldView lfvAbStraightLineLength,
      @NonNull LabeledFieldView lfvMeasurementName, @NonNull LabeledFieldView lfvPointACoord1,
      @NonNull LabeledFieldView lfvPointACoord2, @NonNull LabeledFieldView lfvPointACoord3,
      @NonNull LabeledFieldView lfvPointBCoord1, @NonNull LabeledFieldView lfvPointBCoord2,
      @NonNull LabeledFieldView lfvPointBCoord3, @NonNull LabeledFieldView lfvRecodeTime) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnUpload = btnUpload;
    this.lfvAbStraightLineLength = lfvAbStraightLineLength;
    this.lfvMeasurementName = lfvMeasurementName;
    this.lfvPointACoord1 = lfvPointACoord1;
    this.lfvPointACoord2 = lfvPointACoord2;
    this.lfvPointACoord3 = lfvPointACoord3;
    this.lfvPointBCoord1 = lfvPointBCoord1;
    this.lfvPointBCoord2 = lfvPointBCoord2;
    this.lfvPointBCoord3 = lfvPointBCoord3;
    this.lfvRecodeTime = lfvRecodeTime;
  }

  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final View b() {
    return rootView;
  }

  @NonNull
  public static ActivityAbStraightLineSaveBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbStraightLineSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only affects the layout params of the root; attachToParent
    // therefore needs a non-null parent for the manual addView.
    View root = inflater.inflate(R.layout.activity_ab_straight_line_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound after any attachment, so a failed lookup leaves it already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAbStraightLineSaveBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        // A missing save button stops the lookups at once and the error names btnSave.
        break missingId;
      }

      id = R.id.btnUpload;
      Button btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.lfvAbStraightLineLength;
      LabeledFieldView lfvAbStraightLineLength = ViewBindings.findChildViewById(rootView, id);
      if (lfvAbStraightLineLength == null) {
        break missingId;
      }

      id = R.id.lfvMeasurementName;
      LabeledFieldView lfvMeasurementName = ViewBindings.findChildViewById(rootView, id);
      if (lfvMeasurementName == null) {
        break missingId;
      }

      // Point A's coordinates are checked in the order 1, 2, 3, and point B's follow in the same
      // order, which decides which id is reported first.
      id = R.id.lfvPointACoord1;
      LabeledFieldView lfvPointACoord1 = ViewBindings.findChildViewById(rootView, id);
      if (lfvPointACoord1 == null) {
        break missingId;
      }

      id = R.id.lfvPointACoord2;
      LabeledFieldView lfvPointACoord2 = ViewBindings.findChildViewById(rootView, id);
      if (lfvPointACoord2 == null) {
        break missingId;
      }

      id = R.id.lfvPointACoord3;
      LabeledFieldView lfvPointACoord3 = ViewBindings.findChildViewById(rootView, id);
      if (lfvPointACoord3 == null) {
        break missingId;
      }

      id = R.id.lfvPointBCoord1;
      LabeledFieldView lfvPointBCoord1 = ViewBindings.findChildViewById(rootView, id);
      if (lfvPointBCoord1 == null) {
        break missingId;
      }

      id = R.id.lfvPointBCoord2;
      LabeledFieldView lfvPointBCoord2 = ViewBindings.findChildViewById(rootView, id);
      if (lfvPointBCoord2 == null) {
        break missingId;
      }

      id = R.id.lfvPointBCoord3;
      LabeledFieldView lfvPointBCoord3 = ViewBindings.findChildViewById(rootView, id);
      if (lfvPointBCoord3 == null) {
        break missingId;
      }

      id = R.id.lfvRecodeTime;
      LabeledFieldView lfvRecodeTime = ViewBindings.findChildViewById(rootView, id);
      if (lfvRecodeTime == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded; the RelativeLayout cast throws if the
      // root has another type.
      return new ActivityAbStraightLineSaveBinding((RelativeLayout) rootView, btnSave, btnUpload,
          lfvAbStraightLineLength, lfvMeasurementName, lfvPointACoord1, lfvPointACoord2,
          lfvPointACoord3, lfvPointBCoord1, lfvPointBCoord2, lfvPointBCoord3, lfvRecodeTime);
    }
    // Turns the first failing id into its package:id/entry name; if lfvPointBCoord2 and
    // lfvRecodeTime are both absent, only lfvPointBCoord2 is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
