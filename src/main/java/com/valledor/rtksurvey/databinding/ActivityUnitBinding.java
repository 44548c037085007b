/*
 * Binds the four LabeledFieldView children of the activity_unit layout to public final fields of
 * one object. Inflation passes the root to bind, which finds each view by id in a fixed order and
 * throws NullPointerException on the first one that is absent. bind casts the root to
 * LinearLayout, so the layout must have a LinearLayout at its top.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class ActivityUnitBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LabeledFieldView lfvArea;

  public final LabeledFieldView lfvLength;

  public final LabeledFieldView lfvUnitSystem;

  public final LabeledFieldView lfvVolume;

  public ActivityUnitBinding(LinearLayout rootView, LabeledFieldView lfvArea,
      LabeledFieldView lfvLength, LabeledFieldView lfvUnitSystem, LabeledFieldView lfvVolume) {
    this.rootView = rootView;
    this.lfvArea = lfvArea;
    this.lfvLength = lfvLength;
    this.lfvUnitSystem = lfvUnitSystem;
    this.lfvVolume = lfvVolume;
  }

  public final LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ActivityUnitBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityUnitBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the inflated root, not the parent.
    // The root is then added explicitly, which requires parent to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUnitBinding bind(View rootView) {
    int id;
    // id always holds the id being looked up, so a break out of this block reports exactly the
    // view that was missing. Later lookups are skipped, so only one missing view is reported per
    // call.
    missingId: {
      id = R.id.lfv_area;
      LabeledFieldView lfvArea = ViewBindings.findChildViewById(rootView, R.id.lfv_area);
      if (lfvArea == null) {
        break missingId;
      }

      id = R.id.lfv_length;
      LabeledFieldView lfvLength = ViewBindings.findChildViewById(rootView, R.id.lfv_length);
      if (lfvLength == null) {
        break missingId;
      }

      id = R.id.lfv_unit_system;
      LabeledFieldView lfvUnitSystem = ViewBindings.findChildViewById(rootView, R.id.lfv_unit_system);
      if (lfvUnitSystem == null) {
        break missingId;
      }

      id = R.id.lfv_volume;
      LabeledFieldView lfvVolume = ViewBindings.findChildViewById(rootView, R.id.lfv_volume);
      if (lfvVolume == null) {
        break missingId;
      }

      return new ActivityUnitBinding((LinearLayout) rootView, lfvArea, lfvLength, lfvUnitSystem,
          lfvVolume);
    }
    // Reached only through a break. The numeric id becomes its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
