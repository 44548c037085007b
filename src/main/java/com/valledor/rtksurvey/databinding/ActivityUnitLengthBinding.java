/*
 * Binds the activity_unit_length layout, turning a save button, nine length radio buttons and two
 * radio groups into public final fields of one object. The inflate overloads build the view tree
 * and hand its root to bind. bind resolves each view by id in declaration order and throws
 * NullPointerException naming the first one not found. bind casts the root to RelativeLayout, so
 * the layout's top element must be one.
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

public final class ActivityUnitLengthBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button btnSave;

  public final BoldableRadioButton rbCm;

  public final BoldableRadioButton rbDm;

  public final BoldableRadioButton rbFt;

  public final BoldableRadioButton rbIn;

  public final BoldableRadioButton rbKm;

  public final BoldableRadioButton rbM;

  public final BoldableRadioButton rbMi;

  public final BoldableRadioButton rbMm;

  public final BoldableRadioButton rbYd;

  public final RadioGroup rgLengthImperial;

  public final RadioGroup rgLengthMetric;

  /**
   * Only assigns and checks none of its arguments. bind calls it only after every lookup has
   * returned a non-null view.
   */
  public ActivityUnitLengthBinding(RelativeLayout rootView, Button btnSave,
      BoldableRadioButton rbCm, BoldableRadioButton rbDm, BoldableRadioButton rbFt,
      BoldableRadioButton rbIn, BoldableRadioButton rbKm, BoldableRadioButton rbM,
      BoldableRadioButton rbMi, BoldableRadioButton rbMm, BoldableRadioButton rbYd,
      RadioGroup rgLengthImperial, RadioGroup rgLengthMetric) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.rbCm = rbCm;
    this.rbDm = rbDm;
    this.rbFt = rbFt;
    this.rbIn = rbIn;
    this.rbKm = rbKm;
    this.rbM = rbM;
    this.rbMi = rbMi;
    this.rbMm = rbMm;
    this.rbYd = rbYd;
    this.rgLengthImperial = rgLengthImperial;
    this.rgLengthMetric = rgLengthMetric;
  }

  /**
   * Returns the same object as getRoot, but typed as RelativeLayout so callers need no cast.
   */
  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root is left unattached and gets no container
   * layout params.
   */
  public static ActivityUnitLengthBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityUnitLengthBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new root instead of the parent. Passing parent
    // still gives the root matching layout params. The explicit addView needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_unit_length, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUnitLengthBinding bind(View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path. id is set before
    // each lookup, so it names the view that failed.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, R.id.btn_save);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.rb_cm;
      BoldableRadioButton rbCm = ViewBindings.findChildViewById(rootView, R.id.rb_cm);
      if (rbCm == null) {
        break missingId;
      }

      id = R.id.rb_dm;
      BoldableRadioButton rbDm = ViewBindings.findChildViewById(rootView, R.id.rb_dm);
      if (rbDm == null) {
        break missingId;
      }

      id = R.id.rb_ft;
      BoldableRadioButton rbFt = ViewBindings.findChildViewById(rootView, R.id.rb_ft);
      if (rbFt == null) {
        break missingId;
      }

      id = R.id.rb_in;
      BoldableRadioButton rbIn = ViewBindings.findChildViewById(rootView, R.id.rb_in);
      if (rbIn == null) {
        break missingId;
      }

      id = R.id.rb_km;
      BoldableRadioButton rbKm = ViewBindings.findChildViewById(rootView, R.id.rb_km);
      if (rbKm == null) {
        break missingId;
      }

      id = R.id.rb_m;
      BoldableRadioButton rbM = ViewBindings.findChildViewById(rootView, R.id.rb_m);
      if (rbM == null) {
        break missingId;
      }

      id = R.id.rb_mi;
      BoldableRadioButton rbMi = ViewBindings.findChildViewById(rootView, R.id.rb_mi);
      if (rbMi == null) {
        break missingId;
      }

      id = R.id.rb_mm;
      BoldableRadioButton rbMm = ViewBindings.findChildViewById(rootView, R.id.rb_mm);
      if (rbMm == null) {
        break missingId;
      }

      id = R.id.rb_yd;
      BoldableRadioButton rbYd = ViewBindings.findChildViewById(rootView, R.id.rb_yd);
      if (rbYd == null) {
        break missingId;
      }

      // The groups are looked up after all the buttons. If a layout lacked both rb_yd and
      // rg_length_metric, the error would name rb_yd because it is tried first.
      id = R.id.rg_length_imperial;
      RadioGroup rgLengthImperial = ViewBindings.findChildViewById(rootView, R.id.rg_length_imperial);
      if (rgLengthImperial == null) {
        break missingId;
      }

      id = R.id.rg_length_metric;
      RadioGroup rgLengthMetric = ViewBindings.findChildViewById(rootView, R.id.rg_length_metric);
      if (rgLengthMetric == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a RelativeLayout. A missing
      // view fails earlier, with the NullPointerException below.
      return new ActivityUnitLengthBinding((RelativeLayout) rootView, btnSave, rbCm, rbDm, rbFt,
          rbIn, rbKm, rbM, rbMi, rbMm, rbYd, rgLengthImperial, rgLengthMetric);
    }
    // Reached only through a break. getResourceName converts the failing id into its
    // package:type/entry name, which is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
