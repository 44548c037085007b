/*
 * Binds item_outdoor_nav_data_item_option, whose whole layout is one TextView, so the root and
 * tvContent are the same object. bind performs no child lookup; it casts the root and passes that
 * one view for both constructor arguments.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.rtksurvey.R;

public final class ItemOutdoorNavDataItemOptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public static ItemOutdoorNavDataItemOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOutdoorNavDataItemOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_outdoor_nav_data_item_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOutdoorNavDataItemOptionBinding bind(@NonNull View rootView) {
    // With no lookup step, this check is what rejects a null root, with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView tvContent = (TextView) rootView;

    return new ItemOutdoorNavDataItemOptionBinding((TextView) rootView, tvContent);
  }

  public ItemOutdoorNavDataItemOptionBinding(@NonNull TextView rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
