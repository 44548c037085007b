/*
 * Binds item_location_sharing, a LinearLayout root that contains an ImageView for microphone state
 * and a TextView for a name. inflate builds the tree and passes it to bind, which requires both
 * children and otherwise throws, naming the first missing id. The constructor stores the views
 * once, and getRoot returns the LinearLayout.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ItemLocationSharingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMicrophoneState;

  @NonNull
  public final TextView tvName;

  @NonNull
  public static ItemLocationSharingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment happens by hand below, so a true flag
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_location_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationSharingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The icon is checked before the name, so when both are absent the exception names
      // iv_microphone_state.
      id = R.id.iv_microphone_state;
      ImageView ivMicrophoneState = ViewBindings.findChildViewById(rootView, id);
      if (ivMicrophoneState == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // This cast is where a root that is not a LinearLayout fails, with ClassCastException.
      return new ItemLocationSharingBinding((LinearLayout) rootView, ivMicrophoneState, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ItemLocationSharingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMicrophoneState, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivMicrophoneState = ivMicrophoneState;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
