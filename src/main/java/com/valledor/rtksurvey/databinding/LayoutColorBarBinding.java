/*
 * Binds the color bar layout, a RelativeLayout holding two ImageView fields and a TextView named
 * tvLevel, to typed references. inflate hands the new view to bind, which resolves the three IDs
 * in turn. It builds the binding only when all are present, and otherwise throws with the first
 * absent ID.
 */
package com.valledor.rtksurvey.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valledor.rtksurvey.R;
import androidx.viewbinding.ViewBindings;

public final class LayoutColorBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivColorBar;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final TextView tvLevel;

  public LayoutColorBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivColorBar,
      @NonNull ImageView ivIndicator, @NonNull TextView tvLevel) {
    this.rootView = rootView;
    this.ivColorBar = ivColorBar;
    this.ivIndicator = ivIndicator;
    this.tvLevel = tvLevel;
  }

  /**
   * Declared as View, so callers that need RelativeLayout methods must cast the result.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutColorBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind always gets the layout's own root view, even when
    // that view is then added to parent.
    View root = inflater.inflate(R.layout.layout_color_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorBarBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.ivColorBar;
      ImageView ivColorBar = ViewBindings.findChildViewById(rootView, id);
      if (ivColorBar == null) {
        break missingId;
      }

      id = R.id.ivIndicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      // The RelativeLayout cast fixes the accepted root type; binding any other view, even one
      // containing all three IDs, throws ClassCastException.
      return new LayoutColorBarBinding((RelativeLayout) rootView, ivColorBar, ivIndicator,
          tvLevel);
    }
    // id still holds whichever lookup broke out, such as R.id.tvLevel when only the two images are
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
