/*
 * Binds the item_tab layout, a LinearLayout with an icon, a title and a plain View called
 * viewGreenPoint. inflate delegates to bind, which resolves the three children in that order and
 * either builds the binding or throws naming the first missing id.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ItemTabBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivIcon;

  public final TextView tvTitle;

  public final View viewGreenPoint;

  public ItemTabBinding(LinearLayout rootView, ImageView ivIcon, TextView tvTitle,
      View viewGreenPoint) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.viewGreenPoint = viewGreenPoint;
  }

  public final LinearLayout getRootView() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ItemTabBinding inflate(LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the inflated root is standalone and
    // unattached.
    return inflate(inflater, null, false);
  }

  public static ItemTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTabBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Assigning id inside the argument keeps it current before the lookup runs, so a missing
      // view_green_point is reported by its own name rather than tv_title's.
      View viewGreenPoint = ViewBindings.findChildViewById(rootView, id = R.id.view_green_point);
      if (viewGreenPoint == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemTabBinding((LinearLayout) rootView, ivIcon, tvTitle, viewGreenPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
