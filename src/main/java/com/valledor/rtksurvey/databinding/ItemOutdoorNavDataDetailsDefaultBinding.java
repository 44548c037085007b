/*
 * Binds item_outdoor_nav_data_details_default, a LinearLayout holding a title TextView and two
 * value views: a MarqueeTextView under tv_value and a UnitTextView under utv_value. inflate
 * creates the tree and hands it to bind, which resolves the title, tv_value and utv_value in that
 * order and wraps them once all are found. The view ids match those of the Style1 binding, but
 * each binding inflates and checks its own layout file.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ItemOutdoorNavDataDetailsDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final MarqueeTextView tvValue;

  @NonNull
  public final UnitTextView utvValue;

  @NonNull
  public static ItemOutdoorNavDataDetailsDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOutdoorNavDataDetailsDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be generated. Attaching is left to the
    // addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_outdoor_nav_data_details_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOutdoorNavDataDetailsDefaultBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_value;
      MarqueeTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // tv_value and utv_value are separate ids that must both exist. A layout that lacks only the
      // unit view still fails here, naming utv_value.
      id = R.id.utv_value;
      UnitTextView utvValue = ViewBindings.findChildViewById(rootView, id);
      if (utvValue == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root, and any other root type throws ClassCastException.
      return new ItemOutdoorNavDataDetailsDefaultBinding((LinearLayout) rootView, tvTitle, tvValue,
          utvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ItemOutdoorNavDataDetailsDefaultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle, @NonNull MarqueeTextView tvValue,
      @NonNull UnitTextView utvValue) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
    this.utvValue = utvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
