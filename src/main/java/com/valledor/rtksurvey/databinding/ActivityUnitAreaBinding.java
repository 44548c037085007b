/*
 * Binds the views of the activity_unit_area layout into one object whose public final fields hold
 * them, so callers need no lookups by id. Either inflate overload builds the view tree and passes
 * its root to bind. bind resolves a save button, fourteen BoldableRadioButtons and two RadioGroups
 * in a fixed order, and throws on the first one that is absent. The root must be a RelativeLayout
 * because bind casts it, and getRoot and getRootLayout return that same object.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valledor.common.uiwidgets.BoldableRadioButton;
import com.valledor.rtksurvey.R;

public final class ActivityUnitAreaBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button btnSave;

  public final BoldableRadioButton rbAcre;

  public final BoldableRadioButton rbCm2;

  public final BoldableRadioButton rbDaMu;

  public final BoldableRadioButton rbDm2;

  public final BoldableRadioButton rbFt2;

  public final BoldableRadioButton rbHa;

  public final BoldableRadioButton rbIn2;

  public final BoldableRadioButton rbKm2;

  public final BoldableRadioButton rbM2;

  public final BoldableRadioButton rbMi2;

  public final BoldableRadioButton rbMm2;

  public final BoldableRadioButton rbMu;

  public final BoldableRadioButton rbPyeong;

  public final BoldableRadioButton rbYd2;

  public final RadioGroup rgAreaImperial;

  public final RadioGroup rgAreaMetric;

  /**
   * Only assigns and checks nothing. bind calls it after all seventeen lookups have returned
   * non-null views, so a caller who builds the object directly must keep that guarantee alone.
   */
  public ActivityUnitAreaBinding(RelativeLayout rootView, Button btnSave, BoldableRadioButton rbAcre,
      BoldableRadioButton rbCm2, BoldableRadioButton rbDaMu, BoldableRadioButton rbDm2,
      BoldableRadioButton rbFt2, BoldableRadioButton rbHa, BoldableRadioButton rbIn2,
      BoldableRadioButton rbKm2, BoldableRadioButton rbM2, BoldableRadioButton rbMi2,
      BoldableRadioButton rbMm2, BoldableRadioButton rbMu, BoldableRadioButton rbPyeong,
      BoldableRadioButton rbYd2, RadioGroup rgAreaImperial, RadioGroup rgAreaMetric) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.rbAcre = rbAcre;
    this.rbCm2 = rbCm2;
    this.rbDaMu = rbDaMu;
    this.rbDm2 = rbDm2;
    this.rbFt2 = rbFt2;
    this.rbHa = rbHa;
    this.rbIn2 = rbIn2;
    this.rbKm2 = rbKm2;
    this.rbM2 = rbM2;
    this.rbMi2 = rbMi2;
    this.rbMm2 = rbMm2;
    this.rbMu = rbMu;
    this.rbPyeong = rbPyeong;
    this.rbYd2 = rbYd2;
    this.rgAreaImperial = rgAreaImperial;
    this.rgAreaMetric = rgAreaMetric;
  }

  /**
   * Returns the same object as getRoot, typed as RelativeLayout so callers need no cast.
   */
  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Meets the ViewBinding contract by returning the root widened to View.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root gets no layout params from a
   * container and is left outside any hierarchy.
   */
  public static ActivityUnitAreaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityUnitAreaBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the inflated root rather than the
    // parent. The parent is still passed so the root's layout params match it. When attachToParent
    // is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_unit_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUnitAreaBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so a break out of this labelled block leaves id on the
    // first view not found. Lookups after it are never tried. For example, if rb_acre and rb_mu
    // were both absent, only rb_acre would be reported.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, R.id.btn_save);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.rb_acre;
      BoldableRadioButton rbAcre = ViewBindings.findChildViewById(rootView, R.id.rb_acre);
      if (rbAcre == null) {
        break missingId;
      }

      id = R.id.rb_cm_2;
      BoldableRadioButton rbCm2 = ViewBindings.findChildViewById(rootView, R.id.rb_cm_2);
      if (rbCm2 == null) {
        break missingId;
      }

      id = R.id.rb_da_mu;
      BoldableRadioButton rbDaMu = ViewBindings.findChildViewById(rootView, R.id.rb_da_mu);
      if (rbDaMu == null) {
        break missingId;
      }

      id = R.id.rb_dm_2;
      BoldableRadioButton rbDm2 = ViewBindings.findChildViewById(rootView, R.id.rb_dm_2);
      if (rbDm2 == null) {
        break missingId;
      }

      id = R.id.rb_ft_2;
      BoldableRadioButton rbFt2 = ViewBindings.findChildViewById(rootView, R.id.rb_ft_2);
      if (rbFt2 == null) {
        break missingId;
      }

      id = R.id.rb_ha;
      BoldableRadioButton rbHa = ViewBindings.findChildViewById(rootView, R.id.rb_ha);
      if (rbHa == null) {
        break missingId;
      }

      id = R.id.rb_in_2;
      BoldableRadioButton rbIn2 = ViewBindings.findChildViewById(rootView, R.id.rb_in_2);
      if (rbIn2 == null) {
        break missingId;
      }

      id = R.id.rb_km_2;
      BoldableRadioButton rbKm2 = ViewBindings.findChildViewById(rootView, R.id.rb_km_2);
      if (rbKm2 == null) {
        break missingId;
      }

      id = R.id.rb_m_2;
      BoldableRadioButton rbM2 = ViewBindings.findChildViewById(rootView, R.id.rb_m_2);
      if (rbM2 == null) {
        break missingId;
      }

      id = R.id.rb_mi_2;
      BoldableRadioButton rbMi2 = ViewBindings.findChildViewById(rootView, R.id.rb_mi_2);
      if (rbMi2 == null) {
        break missingId;
      }

      id = R.id.rb_mm_2;
      BoldableRadioButton rbMm2 = ViewBindings.findChildViewById(rootView, R.id.rb_mm_2);
      if (rbMm2 == null) {
        break missingId;
      }

      id = R.id.rb_mu;
      BoldableRadioButton rbMu = ViewBindings.findChildViewById(rootView, R.id.rb_mu);
      if (rbMu == null) {
        break missingId;
      }

      id = R.id.rb_pyeong;
      BoldableRadioButton rbPyeong = ViewBindings.findChildViewById(rootView, R.id.rb_pyeong);
      if (rbPyeong == null) {
        break missingId;
      }

      id = R.id.rb_yd_2;
      BoldableRadioButton rbYd2 = ViewBindings.findChildViewById(rootView, R.id.rb_yd_2);
      if (rbYd2 == null) {
        break missingId;
      }

      id = R.id.rg_area_imperial;
      RadioGroup rgAreaImperial = ViewBindings.findChildViewById(rootView, R.id.rg_area_imperial);
      if (rgAreaImperial == null) {
        break missingId;
      }

      id = R.id.rg_area_metric;
      RadioGroup rgAreaMetric = ViewBindings.findChildViewById(rootView, R.id.rg_area_metric);
      if (rgAreaMetric == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ActivityUnitAreaBinding((RelativeLayout) rootView, btnSave, rbAcre, rbCm2, rbDaMu,
          rbDm2, rbFt2, rbHa, rbIn2, rbKm2, rbM2, rbMi2, rbMm2, rbMu, rbPyeong, rbYd2,
          rgAreaImperial, rgAreaMetric);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form for the message, so a missing save button is reported under its
    // btn_save entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
