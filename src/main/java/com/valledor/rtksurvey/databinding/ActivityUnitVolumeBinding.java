/*
 * Holds typed references to the views of the activity_unit_volume layout: a save button, eight
 * BoldableRadioButton options and two RadioGroups, all under a RelativeLayout root. Callers get an
 * instance from inflate, which inflates the layout and passes its root to bind, or they call bind
 * directly on a root that is already inflated. bind finds every child by id before it calls the
 * constructor, so a returned binding never holds a null field. If any child is missing, bind
 * throws instead.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.common.uiwidgets.BoldableRadioButton;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityUnitVolumeBinding implements ViewBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final BoldableRadioButton rbCl;

  @NonNull
  public final BoldableRadioButton rbDl;

  @NonNull
  public final BoldableRadioButton rbFt3;

  @NonNull
  public final BoldableRadioButton rbGal;

  @NonNull
  public final BoldableRadioButton rbIn3;

  @NonNull
  public final BoldableRadioButton rbL;

  @NonNull
  public final BoldableRadioButton rbM3;

  @NonNull
  public final BoldableRadioButton rbMl;

  @NonNull
  public final RadioGroup rgVolumeImperial;

  @NonNull
  public final RadioGroup rgVolumeMetric;

  @NonNull
  private final RelativeLayout rootView;

  /**
   * Stores the views as given, without checks. The non-null contract rests on the caller, which in
   * this file is bind, passing the arguments in exactly this order.
   */
  public ActivityUnitVolumeBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave,
      @NonNull BoldableRadioButton rbCl, @NonNull BoldableRadioButton rbDl,
      @NonNull BoldableRadioButton rbFt3, @NonNull BoldableRadioButton rbGal,
      @NonNull BoldableRadioButton rbIn3, @NonNull BoldableRadioButton rbL,
      @NonNull BoldableRadioButton rbM3, @NonNull BoldableRadioButton rbMl,
      @NonNull RadioGroup rgVolumeImperial, @NonNull RadioGroup rgVolumeMetric) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.rbCl = rbCl;
    this.rbDl = rbDl;
    this.rbFt3 = rbFt3;
    this.rbGal = rbGal;
    this.rbIn3 = rbIn3;
    this.rbL = rbL;
    this.rbM3 = rbM3;
    this.rbMl = rbMl;
    this.rgVolumeImperial = rgVolumeImperial;
    this.rgVolumeMetric = rgVolumeMetric;
  }

  /**
   * Exposes the root with its concrete RelativeLayout type, so callers can use layout-specific
   * calls without casting.
   */
  @NonNull
  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Returns the same object as getRootLayout, typed as View for ViewBinding.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnitVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent forced to false, so the parent only supplies layout params, then
   * attaches by hand when asked; bind therefore gets the layout's own root, never the parent. When
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityUnitVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_unit_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's RelativeLayout root; a root of another type passes every lookup
   * and then fails the cast with ClassCastException. ViewBindings.findChildViewById searches
   * beneath the root and yields null when no view has the id.
   */
  @NonNull
  public static ActivityUnitVolumeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; a missing one breaks out with its id.
    int id;
    // Example: if btnSave and rbCl are found but rbDl is not, the break leaves id equal to
    // R.id.rbDl. Only that first missing id is reported, even if later ones are absent too.
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.rbCl;
      BoldableRadioButton rbCl = ViewBindings.findChildViewById(rootView, id);
      if (rbCl == null) {
        break missingId;
      }

      id = R.id.rbDl;
      BoldableRadioButton rbDl = ViewBindings.findChildViewById(rootView, id);
      if (rbDl == null) {
        break missingId;
      }

      id = R.id.rbFt3;
      BoldableRadioButton rbFt3 = ViewBindings.findChildViewById(rootView, id);
      if (rbFt3 == null) {
        break missingId;
      }

      id = R.id.rbGal;
      BoldableRadioButton rbGal = ViewBindings.findChildViewById(rootView, id);
      if (rbGal == null) {
        break missingId;
      }

      id = R.id.rbIn3;
      BoldableRadioButton rbIn3 = ViewBindings.findChildViewById(rootView, id);
      if (rbIn3 == null) {
        break missingId;
      }

      id = R.id.rbL;
      BoldableRadioButton rbL = ViewBindings.findChildViewById(rootView, id);
      if (rbL == null) {
        break missingId;
      }

      id = R.id.rbM3;
      BoldableRadioButton rbM3 = ViewBindings.findChildViewById(rootView, id);
      if (rbM3 == null) {
        break missingId;
      }

      id = R.id.rbMl;
      BoldableRadioButton rbMl = ViewBindings.findChildViewById(rootView, id);
      if (rbMl == null) {
        break missingId;
      }

      id = R.id.rgVolumeImperial;
      RadioGroup rgVolumeImperial = ViewBindings.findChildViewById(rootView, id);
      if (rgVolumeImperial == null) {
        break missingId;
      }

      id = R.id.rgVolumeMetric;
      RadioGroup rgVolumeMetric = ViewBindings.findChildViewById(rootView, id);
      if (rgVolumeMetric == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed, so every constructor argument is non-null.
      return new ActivityUnitVolumeBinding((RelativeLayout) rootView, btnSave, rbCl, rbDl, rbFt3,
          rbGal, rbIn3, rbL, rbM3, rbMl, rgVolumeImperial, rgVolumeMetric);
    }
    // Converts the numeric id into its resource name, so the message names the missing view rather
    // than printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
