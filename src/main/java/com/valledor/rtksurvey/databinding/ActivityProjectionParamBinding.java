/*
 * Binds the activity_projection_param layout, whose root is a RelativeLayout holding a
 * BottomActionButtonsView, seven LabeledFieldView rows and a SwitchButton. inflate creates the
 * tree from the resource and delegates to bind. bind looks up those nine children by id, throws
 * naming the first one absent, and otherwise builds the binding. All fields are final, so the view
 * references never change after construction.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;
import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.common.uiwidgets.SwitchButton;
import com.valledor.rtksurvey.R;

public final class ActivityProjectionParamBinding implements ViewBinding {
  /**
   * The root is typed as RelativeLayout, so bind's cast requires that root type. getRoot returns
   * it with this type, and b returns it as a View.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are declared in alphabetical order of their names, and bind looks them up in the same
   * order.
   */
  @NonNull
  public final BottomActionButtonsView babBtns;

  @NonNull
  public final LabeledFieldView lfvCentralMeridian;

  @NonNull
  public final LabeledFieldView lfvCentralParallel;

  @NonNull
  public final LabeledFieldView lfvFalseEasting;

  @NonNull
  public final LabeledFieldView lfvFalseNorthing;

  @NonNull
  public final LabeledFieldView lfvProjectionScaleFactor;

  @NonNull
  public final LabeledFieldView lfvProjectionType;

  @NonNull
  public final LabeledFieldView lfvZoneType;

  @NonNull
  public final SwitchButton sbZoneVisible;

  /**
   * No validation happens here; the non-null guarantee comes from bind's checks, so a direct call
   * must pass views that really exist.
   */
  public ActivityProjectionParamBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomActionButtonsView babBtns, @NonNull LabeledFieldView lfvCentralMeridian,
      @NonNull LabeledFieldView lfvCentralParallel, @NonNull LabeledFieldView lfvFalseEasting,
      @NonNull LabeledFieldView lfvFalseNorthing,
      @NonNull LabeledFieldView lfvProjectionScaleFactor,
      @NonNull LabeledFieldView lfvProjectionType, @NonNull LabeledFieldView lfvZoneType,
      @NonNull SwitchButton sbZoneVisible) {
    this.rootView = rootView;
    this.babBtns = babBtns;
    this.lfvCentralMeridian = lfvCentralMeridian;
    this.lfvCentralParallel = lfvCentralParallel;
    this.lfvFalseEasting = lfvFalseEasting;
    this.lfvFalseNorthing = lfvFalseNorthing;
    this.lfvProjectionScaleFactor = lfvProjectionScaleFactor;
    this.lfvProjectionType = lfvProjectionType;
    this.lfvZoneType = lfvZoneType;
    this.sbZoneVisible = sbZoneVisible;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View b() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from one and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityProjectionParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false so that inflate returns the layout's root. Attaching, if
   * requested, happens through parent.addView, which requires a non-null parent in that case.
   */
  @NonNull
  public static ActivityProjectionParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_projection_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectionParamBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves the block with its id in "id".
    int id;
    // The label and the later local String are both named missingId, but labels and variables live
    // in separate Java namespaces, so they do not clash.
    missingId: {
      id = R.id.babBtns;
      BottomActionButtonsView babBtns = ViewBindings.findChildViewById(rootView, id);
      if (babBtns == null) {
        break missingId;
      }

      id = R.id.lfvCentralMeridian;
      LabeledFieldView lfvCentralMeridian = ViewBindings.findChildViewById(rootView, id);
      if (lfvCentralMeridian == null) {
        break missingId;
      }

      id = R.id.lfvCentralParallel;
      LabeledFieldView lfvCentralParallel = ViewBindings.findChildViewById(rootView, id);
      if (lfvCentralParallel == null) {
        break missingId;
      }

      id = R.id.lfvFalseEasting;
      LabeledFieldView lfvFalseEasting = ViewBindings.findChildViewById(rootView, id);
      if (lfvFalseEasting == null) {
        break missingId;
      }

      id = R.id.lfvFalseNorthing;
      LabeledFieldView lfvFalseNorthing = ViewBindings.findChildViewById(rootView, id);
      if (lfvFalseNorthing == null) {
        break missingId;
      }

      id = R.id.lfvProjectionScaleFactor;
      LabeledFieldView lfvProjectionScaleFactor = ViewBindings.findChildViewById(rootView, id);
      if (lfvProjectionScaleFactor == null) {
        break missingId;
      }

      id = R.id.lfvProjectionType;
      LabeledFieldView lfvProjectionType = ViewBindings.findChildViewById(rootView, id);
      if (lfvProjectionType == null) {
        break missingId;
      }

      id = R.id.lfvZoneType;
      LabeledFieldView lfvZoneType = ViewBindings.findChildViewById(rootView, id);
      if (lfvZoneType == null) {
        break missingId;
      }

      // This is the last lookup. With all eight earlier views present but this switch absent, id
      // ends as R.id.sbZoneVisible and the exception names it.
      id = R.id.sbZoneVisible;
      SwitchButton sbZoneVisible = ViewBindings.findChildViewById(rootView, id);
      if (sbZoneVisible == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if bind is given a root of another
      // type, even when all nine children were found.
      return new ActivityProjectionParamBinding((RelativeLayout) rootView, babBtns,
          lfvCentralMeridian, lfvCentralParallel, lfvFalseEasting, lfvFalseNorthing,
          lfvProjectionScaleFactor, lfvProjectionType, lfvZoneType, sbZoneVisible);
    }
    // getResourceName turns the int id into its resource name so the message is readable. It
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
