/*
 * Binds item_outdoor_nav_data_details_style1, a LinearLayout root with a title TextView, a
 * MarqueeTextView under tv_value and a UnitTextView under utv_value. The inflate overloads produce
 * the tree and pass it to bind. bind checks the three children in order, throws with the first
 * missing id, and otherwise builds the holder. Its field set matches the default details binding,
 * so code can fill either one the same way while each keeps its own layout resource.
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

public final class ItemOutdoorNavDataDetailsStyle1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final MarqueeTextView tvValue;

  @NonNull
  public final UnitTextView utvValue;

  @NonNull
  public static ItemOutdoorNavDataDetailsStyle1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOutdoorNavDataDetailsStyle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false yields layout params from the parent
    // without attaching. The following addView does the attaching and needs a non-null parent when
    // the flag is true.
    View root = inflater.inflate(R.layout.item_outdoor_nav_data_details_style1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOutdoorNavDataDetailsStyle1Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The title is checked first. If the title and both value views are all missing, the
      // exception names tv_title only.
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

      id = R.id.utv_value;
      UnitTextView utvValue = ViewBindings.findChildViewById(rootView, id);
      if (utvValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the style1 layout root is a LinearLayout.
      return new ItemOutdoorNavDataDetailsStyle1Binding((LinearLayout) rootView, tvTitle, tvValue,
          utvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ItemOutdoorNavDataDetailsStyle1Binding(@NonNull LinearLayout rootView,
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
