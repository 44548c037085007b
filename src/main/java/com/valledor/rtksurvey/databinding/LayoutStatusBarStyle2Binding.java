/*
 * Binds the layout_status_bar_style2 tree to seven status text views under a LinearLayout root.
 * The field names match the other status bar bindings, so code can fill in any of the three styles
 * by name. bind finds each view in a fixed order and refuses to build a binding when one is
 * absent.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;

public final class LayoutStatusBarStyle2Binding implements ViewBinding {

  private final LinearLayout rootView;

  public final TextView tvDiffAge;

  public final TextView tvGnssStatus;

  public final TextView tvHrms;

  public final TextView tvLocationDataSource;

  /**
   * tvProjectName must be a MarqueeTextView in the layout; any other class fails with
   * ClassCastException during bind.
   */
  public final MarqueeTextView tvProjectName;

  public final TextView tvSatellitesCount;

  public final TextView tvVrms;

  @NonNull
  public static LayoutStatusBarStyle2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached, with parent used only for layout params, and is added to parent
   * only when attachToParent is true.
   */
  @NonNull
  public static LayoutStatusBarStyle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_status_bar_style2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStatusBarStyle2Binding bind(@NonNull View rootView) {
    // id is updated ahead of each lookup. After a null result it identifies the missing view for
    // the throw at the end of bind.
    int id;
    // Control leaves the labeled block by falling through after the first null. If tvGnssStatus is
    // missing, for example, id holds R.id.tvGnssStatus and the remaining five lookups are skipped.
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
                    // This line is reached only with all seven views present. The root must be a
                    // LinearLayout, or the cast throws ClassCastException.
                    return new LayoutStatusBarStyle2Binding((LinearLayout) rootView, tvDiffAge,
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
    // This throw is reached only through a failed lookup. getResourceName expands the stored id
    // into its full name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }

  /**
   * The constructor copies the references into final fields without checking them. Callers that
   * bypass bind must provide non-null views from this layout.
   */
  public LayoutStatusBarStyle2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDiffAge, @NonNull TextView tvGnssStatus, @NonNull TextView tvHrms,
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
