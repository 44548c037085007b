/*
 * Binds the item_shop_product_content layout, a LinearLayout with a product image, a price row,
 * and texts for buy, introduction, name, original price and current price. bind resolves the seven
 * children one at a time in a fixed order inside a labeled block. Each success moves on, and the
 * first failure breaks out to the shared error path. inflate only creates the views and optionally
 * attaches them, leaving all lookup to bind.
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

public final class ItemShopProductContentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivProductImage;

  /**
   * rlPrice is typed LinearLayout, so the view found for rl_price must be a LinearLayout or the
   * assignment in bind throws ClassCastException.
   */
  public final LinearLayout rlPrice;

  public final TextView tvBuy;

  public final TextView tvProductIntroduction;

  public final TextView tvProductName;

  public final TextView tvProductOriginalPrice;

  public final TextView tvProductPrice;

  public ItemShopProductContentBinding(LinearLayout rootView, ImageView ivProductImage,
      LinearLayout rlPrice, TextView tvBuy, TextView tvProductIntroduction,
      TextView tvProductName, TextView tvProductOriginalPrice, TextView tvProductPrice) {
    this.rootView = rootView;
    this.ivProductImage = ivProductImage;
    this.rlPrice = rlPrice;
    this.tvBuy = tvBuy;
    this.tvProductIntroduction = tvProductIntroduction;
    this.tvProductName = tvProductName;
    this.tvProductOriginalPrice = tvProductOriginalPrice;
    this.tvProductPrice = tvProductPrice;
  }

  public final LinearLayout getRootView() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ItemShopProductContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemShopProductContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout params here. Attaching is left to the addView below, so it
    // happens once and only when asked.
    View root = inflater.inflate(R.layout.item_shop_product_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemShopProductContentBinding bind(View rootView) {
    int id;
    // Worked case: if every view down to tv_product_introduction is found but tv_product_name is
    // not, id equals R.id.tv_product_name at the break and the exception message names that view.
    // Later ids are never tried.
    missingId: {
      id = R.id.iv_product_image;
      ImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.rl_price;
      LinearLayout rlPrice = ViewBindings.findChildViewById(rootView, id);
      if (rlPrice == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_product_introduction;
      TextView tvProductIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tvProductIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_product_original_price;
      TextView tvProductOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_price;
      TextView tvProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductPrice == null) {
        break missingId;
      }

      // The constructor takes five TextViews of the same type, so argument order alone decides
      // which field gets which view, and swapping two would still compile.
      return new ItemShopProductContentBinding((LinearLayout) rootView, ivProductImage, rlPrice,
          tvBuy, tvProductIntroduction, tvProductName, tvProductOriginalPrice, tvProductPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
