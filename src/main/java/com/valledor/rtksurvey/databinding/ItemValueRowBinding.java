/*
 * Binds the item_value_row layout: a LinearLayout root with a label TextView and a MarqueeTextView
 * value. inflate produces the views and hands the root to bind, which resolves both children by id
 * and either returns the binding or throws for the first id not found.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ItemValueRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvLabel;

  public final MarqueeTextView tvValue;

  /**
   * Fields are set once here and never change, so a binding stays tied to the views it was built
   * from.
   */
  public ItemValueRowBinding(LinearLayout rootView, TextView tvLabel, MarqueeTextView tvValue) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
    this.tvValue = tvValue;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ItemValueRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemValueRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_value_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemValueRowBinding bind(View rootView) {
    int id;
    // Example: a row with tv_label but no tv_value passes the first check and breaks with id equal
    // to R.id.tv_value, so the thrown message names tv_value.
    missingId: {
      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_value;
      MarqueeTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemValueRowBinding((LinearLayout) rootView, tvLabel, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
