/*
 * Binds the item_value_cell_style1 layout, which has the same two views as the default cell: a
 * label TextView and a MarqueeTextView value inside a LinearLayout root. A binding is made through
 * inflate or bind. bind checks the two ids in order and throws for the first one absent.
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

public final class ItemValueCellStyle1Binding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvLabel;

  public final MarqueeTextView tvValue;

  public ItemValueCellStyle1Binding(LinearLayout rootView, TextView tvLabel,
      MarqueeTextView tvValue) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
    this.tvValue = tvValue;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ItemValueCellStyle1Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent gives the inflated root layout params matching that parent. Attaching happens
   * separately through addView.
   */
  public static ItemValueCellStyle1Binding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_value_cell_style1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemValueCellStyle1Binding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_value;
      // A view with id tv_value that is not a MarqueeTextView makes this assignment throw
      // ClassCastException instead of reaching the missing-id message.
      MarqueeTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemValueCellStyle1Binding((LinearLayout) rootView, tvLabel, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
