/*
 * Binds the item_value_cell_default layout, a LinearLayout with a label TextView and a
 * MarqueeTextView value. inflate creates the tree and calls bind, which looks up tv_label then
 * tv_value and throws naming whichever is first absent.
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

public final class ItemValueCellDefaultBinding implements ViewBinding {
  /**
   * No typed getter exposes this field. getRoot returns it only as a View, so callers needing the
   * LinearLayout must cast.
   */
  private final LinearLayout rootView;

  public final TextView tvLabel;

  public final MarqueeTextView tvValue;

  public ItemValueCellDefaultBinding(LinearLayout rootView, TextView tvLabel,
      MarqueeTextView tvValue) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
    this.tvValue = tvValue;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ItemValueCellDefaultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemValueCellDefaultBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_value_cell_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemValueCellDefaultBinding bind(View rootView) {
    int id;
    // If both views are missing, only tv_label is reported, because the block is left at the first
    // failed lookup.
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

      return new ItemValueCellDefaultBinding((LinearLayout) rootView, tvLabel, tvValue);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
