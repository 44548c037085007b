/*
 * Binds the item_water_outlet_pile_distance layout, whose root is itself a LabeledFieldView. The
 * root and lfvWaterOutletPileDistance are the same view, so bind needs no child lookup.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class ItemWaterOutletPileDistanceBinding implements ViewBinding {
  private final LabeledFieldView rootView;

  public final LabeledFieldView lfvWaterOutletPileDistance;

  public ItemWaterOutletPileDistanceBinding(LabeledFieldView rootView,
      LabeledFieldView lfvWaterOutletPileDistance) {
    this.rootView = rootView;
    this.lfvWaterOutletPileDistance = lfvWaterOutletPileDistance;
  }

  public final LabeledFieldView getRootView() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ItemWaterOutletPileDistanceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because addView is called on it.
   */
  public static ItemWaterOutletPileDistanceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_water_outlet_pile_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemWaterOutletPileDistanceBinding bind(View rootView) {
    // Since nothing is looked up, null is rejected up front with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is not a LabeledFieldView. The root cast
    // below repeats it on the same object.
    LabeledFieldView lfvWaterOutletPileDistance = (LabeledFieldView) rootView;

    return new ItemWaterOutletPileDistanceBinding((LabeledFieldView) rootView,
        lfvWaterOutletPileDistance);
  }
}
