/*
 * Wraps the item_rtk_setting layout: it inflates the layout or takes an existing root view, looks
 * up the arrow image and the label text by id, and exposes them as final fields next to the
 * RelativeLayout root. Both inflate overloads end in bind, which either returns a complete binding
 * or throws naming the first absent view.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ItemRtkSettingBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView ivArrow;

  public final TextView tvLabel;

  public ItemRtkSettingBinding(RelativeLayout rootView, ImageView ivArrow, TextView tvLabel) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvLabel = tvLabel;
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ItemRtkSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemRtkSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without the inflater
    // attaching the view. Attaching, when asked, is done by addView, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.item_rtk_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRtkSettingBinding bind(View rootView) {
    int id;
    // id always holds the last id tried, so when a lookup fails the break leaves it naming that
    // view for the error message.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new ItemRtkSettingBinding((RelativeLayout) rootView, ivArrow, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
