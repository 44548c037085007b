/*
 * Binds the layout_status_bar_style1 tree to the same seven status text views as the other status
 * bar bindings, but under a FrameLayout root. The inflate overloads create the tree and call bind.
 * bind checks the children in a fixed order and builds the binding only when none is missing;
 * otherwise it throws naming the first missing view.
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

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;

public final class LayoutStatusBarStyle1Binding implements ViewBinding {

  private final FrameLayout rootView;

  public final TextView tvDiffAge;

  public final TextView tvGnssStatus;

  public final TextView tvHrms;

  public final TextView tvLocationDataSource;

  /**
   * The lookup result is assigned to MarqueeTextView, so any other view class under this id throws
   * ClassCastException during bind.
   */
  public final MarqueeTextView tvProjectName;

  public final TextView tvSatellitesCount;

  public final TextView tvVrms;

  @NonNull
  public static LayoutStatusBarStyle1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is never attached during inflation itself. It is added to parent afterwards only when
   * attachToParent is true, so parent can still shape its layout params when it is not attached.
   */
  @NonNull
  public static LayoutStatusBarStyle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_status_bar_style1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStatusBarStyle1Binding bind(@NonNull View rootView) {
    // id tracks the lookup currently being tried, so the single throw after the labeled block
    // reports the view that returned null.
    int id;
    // A missing view ends the nested ifs without a break. For example, if tvSatellitesCount is
    // null, id equals R.id.tvSatellitesCount and tvVrms is never searched.
    missingId: {
      id = R.id.tvDiffAge;
      TextView tvDiffAge = ViewBindings.findChildViewById(rootView, R.id.tvDiffAge);
      if (tvDiffAge != null) {
        id = R.id.tvGnssStatus;
        TextView tvGnssStatus = ViewBindings.findChildViewById(rootView, R.id.tvGnssStatus);
        if (tvGnssStatus != null) {
          id = R.id.tvHrms;
          TextView tvHrms = ViewBindings.findChildViewById(rootView, R.id.tvHrms);
          if (tvHrms != null) {
            id = R.id.tvLocationDataSource;
            TextView tvLocationDataSource = ViewBindings.findChildViewById(rootView, R.id.tvLocationDataSource);
            if (tvLocationDataSource != null) {
              id = R.id.tvProjectName;
              MarqueeTextView tvProjectName = ViewBindings.findChildViewById(rootView, R.id.tvProjectName);
              if (tvProjectName != null) {
                id = R.id.tvSatellitesCount;
                TextView tvSatellitesCount = ViewBindings.findChildViewById(rootView, R.id.tvSatellitesCount);
                if (tvSatellitesCount != null) {
                  id = R.id.tvVrms;
                  TextView tvVrms = ViewBindings.findChildViewById(rootView, R.id.tvVrms);
                  if (tvVrms != null) {
                    // All seven views are non-null at this point. This root is cast to
                    // FrameLayout, so a LinearLayout root would throw ClassCastException.
                    return new LayoutStatusBarStyle1Binding((FrameLayout) rootView, tvDiffAge,
                        tvGnssStatus, tvHrms, tvLocationDataSource, tvProjectName, tvSatellitesCount,
                        tvVrms);
                  }
                }
              }
            }
          }
        }
      }
    }
    // Only a failed lookup reaches this throw, and the message carries the resource name of the
    // recorded id.
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }

  /**
   * The constructor stores the references unchecked. bind is what guarantees that every one of
   * them was found in the inflated tree.
   */
  public LayoutStatusBarStyle1Binding(@NonNull FrameLayout rootView, @NonNull TextView tvDiffAge,
      @NonNull TextView tvGnssStatus, @NonNull TextView tvHrms,
      @NonNull TextView tvLocationDataSource, @NonNull MarqueeTextView tvProjectName,
      @NonNull TextView tvSatellitesCount, @NonNull TextView tvVrms) {
    this.rootView = rootView;
    this.tvDiffAge = tvDiffAge;
    this.tvGnssStatus = tvGnssStatus;
    this.tvHrms = tvHrms;
    this.tvLocationDataSource = tvLocationDataSource;
    this.tvProjectName = tvProjectName;
    this.tvSatellitesCount = tvSatellitesCount;
    this.tvVrms = tvVrms;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
