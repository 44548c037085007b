/*
 * Binds the spinner item layout, a LinearLayout root, to its content text and additional-info
 * text. Inflate builds the layout and hands its root to bind, which checks both ids in turn and
 * throws a NullPointerException naming the first one missing.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valledor.rtksurvey.R;

public final class ItemSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAdditionalInfo;

  @NonNull
  public final TextView tvContent;

  public ItemSpinnerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAdditionalInfo,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvAdditionalInfo = tvAdditionalInfo;
    this.tvContent = tvContent;
  }

  /**
   * Returns the root with its LinearLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters; attaching happens in addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpinnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // tv_additional_info is checked before tv_content, so when both are absent the message names
      // tv_additional_info.
      id = R.id.tv_additional_info;
      TextView tvAdditionalInfo = rootView.findViewById(id);
      if (tvAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise a ClassCastException is thrown
      // after both lookups succeed.
      return new ItemSpinnerBinding((LinearLayout) rootView, tvAdditionalInfo, tvContent);
    }
    // Example: if tv_additional_info is found but tv_content is not, id holds R.id.tv_content and
    // the message ends with its package:id/tv_content name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
