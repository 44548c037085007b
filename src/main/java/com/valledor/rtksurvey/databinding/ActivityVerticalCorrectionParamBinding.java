/*
 * Binds the activity_vertical_correction_param layout to typed fields: a BottomActionButtonsView,
 * twenty-one LabeledFieldView fields, four LinearLayout fields and a RelativeLayout root. The
 * LabeledFieldView fields fall into groups by name prefix: FixedDifference, PlaneFitting,
 * SurfaceFitting and VerticalAdjustment, plus a geoid file path field and a correction model
 * field. Each of the four LinearLayout fields shares its suffix with one of those prefixes.
 * inflate builds the view tree and hands its root to bind. bind resolves all twenty-six children
 * before it constructs the object, so a binding either comes back complete or is never created.
 * Every field is final and set once, in the constructor.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;
import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityVerticalCorrectionParamBinding implements ViewBinding {
  /**
   * Bound from R.id.bab_btns. Like every public field here it is required, so a layout without
   * this id makes bind throw instead of returning a binding.
   */
  @NonNull
  public final BottomActionButtonsView babBtns;

  /**
   * The only FixedDifference field. Its id is lfv_fixed_difference_a0, and it is found by the same
   * id-to-view lookup as the rest.
   */
  @NonNull
  public final LabeledFieldView lfvFixedDifferenceA0;

  /**
   * Stands apart from the four prefix groups, but bind still requires it in the same way as the
   * grouped fields.
   */
  @NonNull
  public final LabeledFieldView lfvGeoidFilePath;

  /**
   * PlaneFitting group: coefficients A0 to A2 plus east and north origin fields, five required
   * children in all.
   */
  @NonNull
  public final LabeledFieldView lfvPlaneFittingA0;

  @NonNull
  public final LabeledFieldView lfvPlaneFittingA1;

  @NonNull
  public final LabeledFieldView lfvPlaneFittingA2;

  @NonNull
  public final LabeledFieldView lfvPlaneFittingEastOrigin;

  @NonNull
  public final LabeledFieldView lfvPlaneFittingNorthOrigin;

  /**
   * SurfaceFitting group: coefficients A0 to A5 plus east and north origin fields, eight required
   * children in all. Each one is a separate lookup in bind.
   */
  @NonNull
  public final LabeledFieldView lfvSurfaceFittingA0;

  @NonNull
  public final LabeledFieldView lfvSurfaceFittingA1;

  @NonNull
  public final LabeledFieldView lfvSurfaceFittingA2;

  @NonNull
  public final LabeledFieldView lfvSurfaceFittingA3;

  @NonNull
  public final LabeledFieldView lfvSurfaceFittingA4;

  @NonNull
  public final LabeledFieldView lfvSurfaceFittingA5;

  @NonNull
  public final LabeledFieldView lfvSurfaceFittingEastOrigin;

  @NonNull
  public final LabeledFieldView lfvSurfaceFittingNorthOrigin;

  /**
   * VerticalAdjustment group: east and north origin, east and north slope, and a param field, five
   * required children.
   */
  @NonNull
  public final LabeledFieldView lfvVerticalAdjustmentEastOrigin;

  @NonNull
  public final LabeledFieldView lfvVerticalAdjustmentEastSlope;

  @NonNull
  public final LabeledFieldView lfvVerticalAdjustmentNorthOrigin;

  @NonNull
  public final LabeledFieldView lfvVerticalAdjustmentNorthSlope;

  @NonNull
  public final LabeledFieldView lfvVerticalAdjustmentParam;

  /**
   * Bound from lfv_vertical_correction_model. It is looked up after every grouped
   * LabeledFieldView, so when several views are missing, any earlier group's missing id is the one
   * reported first.
   */
  @NonNull
  public final LabeledFieldView lfvVerticalCorrectionModel;

  /**
   * These four LinearLayout fields are looked up last in bind, after all LabeledFieldView fields.
   */
  @NonNull
  public final LinearLayout llFixedDifference;

  @NonNull
  public final LinearLayout llPlaneFitting;

  @NonNull
  public final LinearLayout llSurfaceFitting;

  @NonNull
  public final LinearLayout llVerticalAdjustment;

  /**
   * Kept private and typed RelativeLayout; getRootLayout and getRoot both return this same
   * reference.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Assigns the arguments in the order bind passes them. The parameter list is long and many
   * entries share the LabeledFieldView type, so swapping two arguments would still compile and
   * silently bind the wrong views.
   */
  public ActivityVerticalCorrectionParamBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomActionButtonsView babBtns, @NonNull LabeledFieldView lfvFixedDifferenceA0,
      @NonNull LabeledFieldView lfvGeoidFilePath, @NonNull LabeledFieldView lfvPlaneFittingA0,
      @NonNull LabeledFieldView lfvPlaneFittingA1, @NonNull LabeledFieldView lfvPlaneFittingA2,
      @NonNull LabeledFieldView lfvPlaneFittingEastOrigin,
      @NonNull LabeledFieldView lfvPlaneFittingNorthOrigin,
      @NonNull LabeledFieldView lfvSurfaceFittingA0, @NonNull LabeledFieldView lfvSurfaceFittingA1,
      @NonNull LabeledFieldView lfvSurfaceFittingA2, @NonNull LabeledFieldView lfvSurfaceFittingA3,
      @NonNull LabeledFieldView lfvSurfaceFittingA4, @NonNull LabeledFieldView lfvSurfaceFittingA5,
      @NonNull LabeledFieldView lfvSurfaceFittingEastOrigin,
      @NonNull LabeledFieldView lfvSurfaceFittingNorthOrigin,
      @NonNull LabeledFieldView lfvVerticalAdjustmentEastOrigin,
      @NonNull LabeledFieldView lfvVerticalAdjustmentEastSlope,
      @NonNull LabeledFieldView lfvVerticalAdjustmentNorthOrigin,
      @NonNull LabeledFieldView lfvVerticalAdjustmentNorthSlope,
      @NonNull LabeledFieldView lfvVerticalAdjustmentParam,
      @NonNull LabeledFieldView lfvVerticalCorrectionModel,
      @NonNull LinearLayout llFixedDifference, @NonNull LinearLayout llPlaneFitting,
      @NonNull LinearLayout llSurfaceFitting, @NonNull LinearLayout llVerticalAdjustment) {
    this.rootView = rootView;
    this.babBtns = babBtns;
    this.lfvFixedDifferenceA0 = lfvFixedDifferenceA0;
    this.lfvGeoidFilePath = lfvGeoidFilePath;
    this.lfvPlaneFittingA0 = lfvPlaneFittingA0;
    this.lfvPlaneFittingA1 = lfvPlaneFittingA1;
    this.lfvPlaneFittingA2 = lfvPlaneFittingA2;
    this.lfvPlaneFittingEastOrigin = lfvPlaneFittingEastOrigin;
    this.lfvPlaneFittingNorthOrigin = lfvPlaneFittingNorthOrigin;
    this.lfvSurfaceFittingA0 = lfvSurfaceFittingA0;
    this.lfvSurfaceFittingA1 = lfvSurfaceFittingA1;
    this.lfvSurfaceFittingA2 = lfvSurfaceFittingA2;
    this.lfvSurfaceFittingA3 = lfvSurfaceFittingA3;
    this.lfvSurfaceFittingA4 = lfvSurfaceFittingA4;
    this.lfvSurfaceFittingA5 = lfvSurfaceFittingA5;
    this.lfvSurfaceFittingEastOrigin = lfvSurfaceFittingEastOrigin;
    this.lfvSurfaceFittingNorthOrigin = lfvSurfaceFittingNorthOrigin;
    this.lfvVerticalAdjustmentEastOrigin = lfvVerticalAdjustmentEastOrigin;
    this.lfvVerticalAdjustmentEastSlope = lfvVerticalAdjustmentEastSlope;
    this.lfvVerticalAdjustmentNorthOrigin = lfvVerticalAdjustmentNorthOrigin;
    this.lfvVerticalAdjustmentNorthSlope = lfvVerticalAdjustmentNorthSlope;
    this.lfvVerticalAdjustmentParam = lfvVerticalAdjustmentParam;
    this.lfvVerticalCorrectionModel = lfvVerticalCorrectionModel;
    this.llFixedDifference = llFixedDifference;
    this.llPlaneFitting = llPlaneFitting;
    this.llSurfaceFitting = llSurfaceFitting;
    this.llVerticalAdjustment = llVerticalAdjustment;
  }

  /**
   * Gives callers the root as RelativeLayout without a cast.
   */
  @NonNull
  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Same object as getRootLayout, returned as View for ViewBinding.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root comes back detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivityVerticalCorrectionParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to LayoutInflater.inflate so that the inflated root is returned instead of the
   * parent, then calls addView manually. parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityVerticalCorrectionParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vertical_correction_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, or the final cast throws ClassCastException even when every
   * child is found. Each lookup uses ViewBindings.findChildViewById, which returns null for an id
   * not present beneath the root.
   */
  @NonNull
  public static ActivityVerticalCorrectionParamBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; a missing one breaks out with its id.
    int id;
    // Example: if bab_btns and lfv_fixed_difference_a0 resolve but lfv_geoid_file_path does not,
    // control leaves the block with id set to R.id.lfv_geoid_file_path, and the message names that
    // view alone.
    missingId: {
      // Ids use snake_case while the locals and fields use camelCase; for example,
      // R.id.lfv_plane_fitting_a0 becomes lfvPlaneFittingA0. When adding a view, keep the id,
      // local, field and constructor parameter in step.
      id = R.id.bab_btns;
      BottomActionButtonsView babBtns =
          ViewBindings.findChildViewById(rootView, id);
      if (babBtns == null) {
        break missingId;
      }

      id = R.id.lfv_fixed_difference_a0;
      LabeledFieldView lfvFixedDifferenceA0 =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvFixedDifferenceA0 == null) {
        break missingId;
      }

      id = R.id.lfv_geoid_file_path;
      LabeledFieldView lfvGeoidFilePath = ViewBindings.findChildViewById(rootView, id);
      if (lfvGeoidFilePath == null) {
        break missingId;
      }

      id = R.id.lfv_plane_fitting_a0;
      LabeledFieldView lfvPlaneFittingA0 =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvPlaneFittingA0 == null) {
        break missingId;
      }

      id = R.id.lfv_plane_fitting_a1;
      LabeledFieldView lfvPlaneFittingA1 =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvPlaneFittingA1 == null) {
        break missingId;
      }

      id = R.id.lfv_plane_fitting_a2;
      LabeledFieldView lfvPlaneFittingA2 =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvPlaneFittingA2 == null) {
        break missingId;
      }

      id = R.id.lfv_plane_fitting_east_origin;
      LabeledFieldView lfvPlaneFittingEastOrigin =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvPlaneFittingEastOrigin == null) {
        break missingId;
      }

      id = R.id.lfv_plane_fitting_north_origin;
      LabeledFieldView lfvPlaneFittingNorthOrigin =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvPlaneFittingNorthOrigin == null) {
        break missingId;
      }

      // The six numbered SurfaceFitting coefficients are checked in ascending order, A0 to A5,
      // before the two origin fields.
      id = R.id.lfv_surface_fitting_a0;
      LabeledFieldView lfvSurfaceFittingA0 =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvSurfaceFittingA0 == null) {
        break missingId;
      }

      id = R.id.lfv_surface_fitting_a1;
      LabeledFieldView lfvSurfaceFittingA1 =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvSurfaceFittingA1 == null) {
        break missingId;
      }

      id = R.id.lfv_surface_fitting_a2;
      LabeledFieldView lfvSurfaceFittingA2 =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvSurfaceFittingA2 == null) {
        break missingId;
      }

      id = R.id.lfv_surface_fitting_a3;
      LabeledFieldView lfvSurfaceFittingA3 =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvSurfaceFittingA3 == null) {
        break missingId;
      }

      id = R.id.lfv_surface_fitting_a4;
      LabeledFieldView lfvSurfaceFittingA4 =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvSurfaceFittingA4 == null) {
        break missingId;
      }

      id = R.id.lfv_surface_fitting_a5;
      LabeledFieldView lfvSurfaceFittingA5 =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvSurfaceFittingA5 == null) {
        break missingId;
      }

      id = R.id.lfv_surface_fitting_east_origin;
      LabeledFieldView lfvSurfaceFittingEastOrigin =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvSurfaceFittingEastOrigin == null) {
        break missingId;
      }

      id = R.id.lfv_surface_fitting_north_origin;
      LabeledFieldView lfvSurfaceFittingNorthOrigin =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvSurfaceFittingNorthOrigin == null) {
        break missingId;
      }

      id = R.id.lfv_vertical_adjustment_east_origin;
      LabeledFieldView lfvVerticalAdjustmentEastOrigin =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvVerticalAdjustmentEastOrigin == null) {
        break missingId;
      }

      id = R.id.lfv_vertical_adjustment_east_slope;
      LabeledFieldView lfvVerticalAdjustmentEastSlope =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvVerticalAdjustmentEastSlope == null) {
        break missingId;
      }

      id = R.id.lfv_vertical_adjustment_north_origin;
      LabeledFieldView lfvVerticalAdjustmentNorthOrigin =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvVerticalAdjustmentNorthOrigin == null) {
        break missingId;
      }

      id = R.id.lfv_vertical_adjustment_north_slope;
      LabeledFieldView lfvVerticalAdjustmentNorthSlope =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvVerticalAdjustmentNorthSlope == null) {
        break missingId;
      }

      id = R.id.lfv_vertical_adjustment_param;
      LabeledFieldView lfvVerticalAdjustmentParam =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvVerticalAdjustmentParam == null) {
        break missingId;
      }

      id = R.id.lfv_vertical_correction_model;
      LabeledFieldView lfvVerticalCorrectionModel =
          ViewBindings.findChildViewById(rootView, id);
      if (lfvVerticalCorrectionModel == null) {
        break missingId;
      }

      // From here, the four LinearLayout children are resolved.
      id = R.id.ll_fixed_difference;
      LinearLayout llFixedDifference = ViewBindings.findChildViewById(rootView, id);
      if (llFixedDifference == null) {
        break missingId;
      }

      id = R.id.ll_plane_fitting;
      LinearLayout llPlaneFitting = ViewBindings.findChildViewById(rootView, id);
      if (llPlaneFitting == null) {
        break missingId;
      }

      id = R.id.ll_surface_fitting;
      LinearLayout llSurfaceFitting = ViewBindings.findChildViewById(rootView, id);
      if (llSurfaceFitting == null) {
        break missingId;
      }

      id = R.id.ll_vertical_adjustment;
      LinearLayout llVerticalAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (llVerticalAdjustment == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups return views, so the constructor never receives
      // null.
      return new ActivityVerticalCorrectionParamBinding((RelativeLayout) rootView, babBtns,
          lfvFixedDifferenceA0, lfvGeoidFilePath, lfvPlaneFittingA0, lfvPlaneFittingA1,
          lfvPlaneFittingA2, lfvPlaneFittingEastOrigin, lfvPlaneFittingNorthOrigin,
          lfvSurfaceFittingA0, lfvSurfaceFittingA1, lfvSurfaceFittingA2, lfvSurfaceFittingA3,
          lfvSurfaceFittingA4, lfvSurfaceFittingA5, lfvSurfaceFittingEastOrigin,
          lfvSurfaceFittingNorthOrigin, lfvVerticalAdjustmentEastOrigin,
          lfvVerticalAdjustmentEastSlope, lfvVerticalAdjustmentNorthOrigin,
          lfvVerticalAdjustmentNorthSlope, lfvVerticalAdjustmentParam, lfvVerticalCorrectionModel,
          llFixedDifference, llPlaneFitting, llSurfaceFitting, llVerticalAdjustment);
    }
    // Resolves the integer id to its resource name for a readable message. The thrown type is
    // NullPointerException, in line with the non-null contract of the fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
