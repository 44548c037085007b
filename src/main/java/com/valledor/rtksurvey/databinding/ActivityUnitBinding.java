package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;

/**
 * Binding for a layout whose four LabeledFieldView children are all required. bind fails on the
 * first one absent, in field order.
 */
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
    // Inflated detached so parent only provides layout parameters. The addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(2131492980, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUnitBinding bind(View rootView) {
    int id;
    missingId: {
      // id tracks the current lookup so the thrown message names the view that was missing.
      id = 2131296770;
      LabeledFieldView lfvArea = ViewBindings.findChildViewById(rootView, 2131296770);
      if (lfvArea == null) {
        break missingId;
      }

      id = 2131296855;
      LabeledFieldView lfvLength = ViewBindings.findChildViewById(rootView, 2131296855);
      if (lfvLength == null) {
        break missingId;
      }

      id = 2131296940;
      LabeledFieldView lfvUnitSystem = ViewBindings.findChildViewById(rootView, 2131296940);
      if (lfvUnitSystem == null) {
        break missingId;
      }

      id = 2131296949;
      LabeledFieldView lfvVolume = ViewBindings.findChildViewById(rootView, 2131296949);
      if (lfvVolume == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ActivityUnitBinding((LinearLayout) rootView, lfvArea, lfvLength, lfvUnitSystem,
          lfvVolume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
