/*
 * Gathers the eleven LabeledFieldView children of the activity_project_data layout, under a
 * LinearLayout root, into one object with a public final field per view. inflate builds the layout
 * from its resource and forwards the root to bind, and bind can also be called on a tree inflated
 * elsewhere. bind fetches each child by id in a fixed order, stops and throws at the first one
 * missing, and otherwise passes all of them to the constructor. Every field is assigned exactly
 * once in the constructor, so the binding stays tied to a single view tree.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class ActivityProjectDataBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot and b, which return this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All eleven public fields share the LabeledFieldView type, so the compiler cannot catch two of
   * them being swapped. bind passes them in the same order as the parameter list.
   */
  @NonNull
  public final LabeledFieldView lfvAbCurveMeasurement;

  @NonNull
  public final LabeledFieldView lfvAbStraightLineMeasurement;

  @NonNull
  public final LabeledFieldView lfvGridMeasurement;

  @NonNull
  public final LabeledFieldView lfvLengthMeasurement;

  @NonNull
  public final LabeledFieldView lfvPointAreaMeasurement;

  @NonNull
  public final LabeledFieldView lfvPointMeasurement;

  @NonNull
  public final LabeledFieldView lfvSurroundAreaMeasurement;

  @NonNull
  public final LabeledFieldView lfvTerrainAnalysisMeasurement;

  @NonNull
  public final LabeledFieldView lfvTrack;

  @NonNull
  public final LabeledFieldView lfvWaterOutletPileMeasurement;

  @NonNull
  public final LabeledFieldView lfvWaypoint;

  /**
   * Parameter order matches field declaration order. Since every argument after rootView is a
   * LabeledFieldView, a reordering at a call site would compile and mix up the fields.
   */
  public ActivityProjectDataBinding(@NonNull LinearLayout rootView,
      @NonNull LabeledFieldView lfvAbCurveMeasurement,
      @NonNull LabeledFieldView lfvAbStraightLineMeasurement,
      @NonNull LabeledFieldView lfvGridMeasurement,
      @NonNull LabeledFieldView lfvLengthMeasurement,
      @NonNull LabeledFieldView lfvPointAreaMeasurement,
      @NonNull LabeledFieldView lfvPointMeasurement,
      @NonNull LabeledFieldView lfvSurroundAreaMeasurement,
      @NonNull LabeledFieldView lfvTerrainAnalysisMeasurement, @NonNull LabeledFieldView lfvTrack,
      @NonNull LabeledFieldView lfvWaterOutletPileMeasurement, @NonNull LabeledFieldView lfvWaypoint) {
    this.rootView = rootView;
    this.lfvAbCurveMeasurement = lfvAbCurveMeasurement;
    this.lfvAbStraightLineMeasurement = lfvAbStraightLineMeasurement;
    this.lfvGridMeasurement = lfvGridMeasurement;
    this.lfvLengthMeasurement = lfvLengthMeasurement;
    this.lfvPointAreaMeasurement = lfvPointAreaMeasurement;
    this.lfvPointMeasurement = lfvPointMeasurement;
    this.lfvSurroundAreaMeasurement = lfvSurroundAreaMeasurement;
    this.lfvTerrainAnalysisMeasurement = lfvTerrainAnalysisMeasurement;
    this.lfvTrack = lfvTrack;
    this.lfvWaterOutletPileMeasurement = lfvWaterOutletPileMeasurement;
    this.lfvWaypoint = lfvWaypoint;
  }

  /**
   * Returns the root of the bound tree as its concrete LinearLayout type.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as View.
   */
  @NonNull
  public View b() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach, so the root comes back without layout
   * parameters from a parent.
   */
  @NonNull
  public static ActivityProjectDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false keeps the return value as the layout's root instead of
   * parent. Attaching is done separately with addView, so attachToParent true with a null parent
   * ends in a NullPointerException.
   */
  @NonNull
  public static ActivityProjectDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_project_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectDataBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves the block with its id in "id".
    int id;
    // The labeled block lets every failed lookup share the single throw after it. The block is
    // left only by a break or by the return at its end.
    missingId: {
      id = R.id.lfvAbCurveMeasurement;
      // Each result is cast to the type of the local it is assigned to. A view with this id but a
      // different class would fail with ClassCastException here rather than reach the null check.
      LabeledFieldView lfvAbCurveMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (lfvAbCurveMeasurement == null) {
        break missingId;
      }

      id = R.id.lfvAbStraightLineMeasurement;
      LabeledFieldView lfvAbStraightLineMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (lfvAbStraightLineMeasurement == null) {
        break missingId;
      }

      id = R.id.lfvGridMeasurement;
      LabeledFieldView lfvGridMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (lfvGridMeasurement == null) {
        break missingId;
      }

      id = R.id.lfvLengthMeasurement;
      LabeledFieldView lfvLengthMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (lfvLengthMeasurement == null) {
        break missingId;
      }

      id = R.id.lfvPointAreaMeasurement;
      LabeledFieldView lfvPointAreaMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (lfvPointAreaMeasurement == null) {
        break missingId;
      }

      id = R.id.lfvPointMeasurement;
      LabeledFieldView lfvPointMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (lfvPointMeasurement == null) {
        break missingId;
      }

      id = R.id.lfvSurroundAreaMeasurement;
      LabeledFieldView lfvSurroundAreaMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (lfvSurroundAreaMeasurement == null) {
        break missingId;
      }

      id = R.id.lfvTerrainAnalysisMeasurement;
      LabeledFieldView lfvTerrainAnalysisMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (lfvTerrainAnalysisMeasurement == null) {
        break missingId;
      }

      id = R.id.lfvTrack;
      LabeledFieldView lfvTrack = ViewBindings.findChildViewById(rootView, id);
      if (lfvTrack == null) {
        break missingId;
      }

      id = R.id.lfvWaterOutletPileMeasurement;
      LabeledFieldView lfvWaterOutletPileMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (lfvWaterOutletPileMeasurement == null) {
        break missingId;
      }

      id = R.id.lfvWaypoint;
      LabeledFieldView lfvWaypoint = ViewBindings.findChildViewById(rootView, id);
      if (lfvWaypoint == null) {
        break missingId;
      }

      // This return is reached only when all eleven lookups succeeded, and the cast requires the
      // root to be a LinearLayout.
      return new ActivityProjectDataBinding((LinearLayout) rootView, lfvAbCurveMeasurement,
          lfvAbStraightLineMeasurement, lfvGridMeasurement, lfvLengthMeasurement,
          lfvPointAreaMeasurement, lfvPointMeasurement, lfvSurroundAreaMeasurement,
          lfvTerrainAnalysisMeasurement, lfvTrack, lfvWaterOutletPileMeasurement, lfvWaypoint);
    }
    // id still holds the value set just before the failing check. For example, if only lfvTrack is
    // absent, the first eight lookups pass and the message names lfvTrack's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
