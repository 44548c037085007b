/*
 * Binds the item_shop_product_header layout, whose root is itself a TextView, so the single named
 * view and the root are the same object and bind needs no child lookup.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valledor.rtksurvey.R;

public final class ItemShopProductHeaderBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView tvHeader;

  public ItemShopProductHeaderBinding(TextView rootView, TextView tvHeader) {
    this.rootView = rootView;
    this.tvHeader = tvHeader;
  }

  public final TextView getRootView() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ItemShopProductHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemShopProductHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_shop_product_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemShopProductHeaderBinding bind(View rootView) {
    // With no lookup to fail, null is checked explicitly, so the error names rootView instead of
    // failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root view is not a TextView.
    TextView tvHeader = (TextView) rootView;

    return new ItemShopProductHeaderBinding((TextView) rootView, tvHeader);
  }
}
