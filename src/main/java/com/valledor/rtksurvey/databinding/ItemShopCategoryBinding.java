/*
 * Binds the item_shop_category layout, a ConstraintLayout holding a category TextView and two
 * plain Views for background and indicator. inflate creates the view tree and delegates to bind.
 * bind resolves the three children in order and builds a holder whose fields cannot change, or
 * throws for the first child not found.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ItemShopCategoryBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView tvCategory;

  public final View vBackground;

  public final View vIndicator;

  public ItemShopCategoryBinding(ConstraintLayout rootView, TextView tvCategory, View vBackground,
      View vIndicator) {
    this.rootView = rootView;
    this.tvCategory = tvCategory;
    this.vBackground = vBackground;
    this.vIndicator = vIndicator;
  }

  public final ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ItemShopCategoryBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, and the returned view
    // is left unattached.
    return inflate(inflater, null, false);
  }

  public static ItemShopCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_shop_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemShopCategoryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // The id assignment inside the call runs before the lookup, so if v_background is missing,
      // id already names it when the block is left. The same holds for v_indicator below.
      View vBackground = ViewBindings.findChildViewById(rootView, id = R.id.v_background);
      if (vBackground == null) {
        break missingId;
      }

      View vIndicator = ViewBindings.findChildViewById(rootView, id = R.id.v_indicator);
      if (vIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemShopCategoryBinding((ConstraintLayout) rootView, tvCategory, vBackground,
          vIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
