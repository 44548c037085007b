/*
 * Binds the unit-price layout, whose root is a RelativeLayout, to its save button and price
 * EditText. Inflate builds the layout and hands its root to bind, which checks both ids in turn
 * and throws a NullPointerException naming the first one missing.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valledor.rtksurvey.R;

public final class ActivityUnitPriceSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etUnitPrice;

  /**
   * Assigns the given views without checking them; bind is the path that checks they exist.
   */
  public ActivityUnitPriceSettingBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave,
      @NonNull EditText etUnitPrice) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etUnitPrice = etUnitPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnitPriceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnitPriceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately lets a parent supply layout parameters without
    // attaching; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_unit_price_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnitPriceSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      // Reached only when btn_save was found; if this lookup fails, id now holds
      // R.id.et_unit_price and the message names that view instead.
      id = R.id.et_unit_price;
      EditText etUnitPrice = rootView.findViewById(id);
      if (etUnitPrice == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, otherwise a ClassCastException is
      // thrown.
      return new ActivityUnitPriceSettingBinding((RelativeLayout) rootView, btnSave, etUnitPrice);
    }
    // Converts the first absent id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
