/*
 * Wraps an inflated overlay layout whose root is itself the debug text view, so one TextView
 * serves as both the root and tvDebugData. Both inflate overloads inflate without attaching, then
 * pass the view to bind.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valledor.rtksurvey.R;

public final class OverlayDataDebugBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView tvDebugData;

  public OverlayDataDebugBinding(TextView rootView, TextView tvDebugData) {
    this.rootView = rootView;
    this.tvDebugData = tvDebugData;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static OverlayDataDebugBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OverlayDataDebugBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than the parent, so the
    // addView below does the attaching; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.overlay_data_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return OverlayDataDebugBinding.bind(root);
  }

  public static OverlayDataDebugBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the debug text view
    TextView tvDebugData = (TextView) rootView;

    return new OverlayDataDebugBinding(tvDebugData, tvDebugData);
  }
}
