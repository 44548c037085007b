/*
 * Binds the fragment_elevation_curve_chart layout, whose FrameLayout root holds a LineChart and
 * two axis label views, one a TextView and one a VerticalTextView. inflate reads the layout and
 * bind checks the three children in order, throwing with the first missing ID. Unlike the
 * LinearLayout-rooted bindings beside it, this holder casts its root to FrameLayout.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.valledor.appmodule.uiwidgets.VerticalTextView;
import com.valledor.rtksurvey.R;

public final class FragmentElevationCurveChartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The chart view from the charting library; callers feed it data through this reference.
   */
  @NonNull
  public final LineChart lcElevationCurve;

  /**
   * Holds the x-axis label as a plain TextView, while the y-axis label uses VerticalTextView.
   */
  @NonNull
  public final TextView tvElevationCurveXAxis;

  @NonNull
  public final VerticalTextView tvElevationCurveYAxis;

  /**
   * The two label views have different declared types, so swapping them would not compile; the
   * chart and labels are still matched only by position.
   */
  public FragmentElevationCurveChartBinding(@NonNull FrameLayout rootView,
      @NonNull LineChart lcElevationCurve, @NonNull TextView tvElevationCurveXAxis,
      @NonNull VerticalTextView tvElevationCurveYAxis) {
    this.rootView = rootView;
    this.lcElevationCurve = lcElevationCurve;
    this.tvElevationCurveXAxis = tvElevationCurveXAxis;
    this.tvElevationCurveYAxis = tvElevationCurveYAxis;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentElevationCurveChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentElevationCurveChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that a null parent is allowed; only attachToParent true
    // requires a parent for addView.
    View root = inflater.inflate(R.layout.fragment_elevation_curve_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentElevationCurveChartBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID set for the error below.
    int id;
    missingId: {
      // Checks run as lc_elevation_curve, tv_elevation_curve_x_axis, tv_elevation_curve_y_axis,
      // and the first null one ends the block.
      LineChart lcElevationCurve = ViewBindings.findChildViewById(rootView, R.id.lc_elevation_curve);
      if (lcElevationCurve == null) {
        id = R.id.lc_elevation_curve;
        break missingId;
      }
      TextView tvElevationCurveXAxis = ViewBindings.findChildViewById(rootView, R.id.tv_elevation_curve_x_axis);
      if (tvElevationCurveXAxis == null) {
        id = R.id.tv_elevation_curve_x_axis;
        break missingId;
      }
      VerticalTextView tvElevationCurveYAxis = ViewBindings.findChildViewById(rootView, R.id.tv_elevation_curve_y_axis);
      if (tvElevationCurveYAxis == null) {
        id = R.id.tv_elevation_curve_y_axis;
        break missingId;
      }
      // The cast requires the layout root to be a FrameLayout; a LinearLayout root here throws
      // ClassCastException.
      return new FragmentElevationCurveChartBinding((FrameLayout) rootView, lcElevationCurve,
          tvElevationCurveXAxis, tvElevationCurveYAxis);
    }
    // id holds whichever lookup failed first, and its resource name goes into the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
