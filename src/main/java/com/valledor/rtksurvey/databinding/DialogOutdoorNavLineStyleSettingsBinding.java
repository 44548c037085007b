/*
 * Binds a dialog layout with a RelativeLayout root, a close FrameLayout, four LineStyleView and
 * four RadioButton children named Solid, Dashed, Dotted and DashDot, a NestedRadioGroup and a
 * title TextView. Both inflate methods delegate to bind, which finds all eleven IDs before
 * constructing the object and throws on the first one that is absent.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valledor.common.uiwidgets.LineStyleView;
import com.valledor.common.uiwidgets.NestedRadioGroup;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class DialogOutdoorNavLineStyleSettingsBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FrameLayout flClose;

  /**
   * The four LineStyleView fields match the four RadioButton fields by suffix, and their IDs
   * follow the same pattern, for example lsv_solid with rb_solid.
   */
  public final LineStyleView lsvDashDot;

  public final LineStyleView lsvDashed;

  public final LineStyleView lsvDotted;

  public final LineStyleView lsvSolid;

  public final RadioButton rbDashDot;

  public final RadioButton rbDashed;

  public final RadioButton rbDotted;

  public final RadioButton rbSolid;

  public final NestedRadioGroup rgStyle;

  public final TextView tvTitle;

  /**
   * Eight of the parameters are four LineStyleViews followed by four RadioButtons, so swapping two
   * of the same type still compiles; keep this order in step with the new call in bind.
   */
  public DialogOutdoorNavLineStyleSettingsBinding(RelativeLayout rootView,
      FrameLayout flClose, LineStyleView lsvDashDot,
      LineStyleView lsvDashed, LineStyleView lsvDotted,
      LineStyleView lsvSolid, RadioButton rbDashDot,
      RadioButton rbDashed, RadioButton rbDotted, RadioButton rbSolid,
      NestedRadioGroup rgStyle, TextView tvTitle) {
    this.rootView = rootView;
    this.flClose = flClose;
    this.lsvDashDot = lsvDashDot;
    this.lsvDashed = lsvDashed;
    this.lsvDotted = lsvDotted;
    this.lsvSolid = lsvSolid;
    this.rbDashDot = rbDashDot;
    this.rbDashed = rbDashed;
    this.rbDotted = rbDotted;
    this.rbSolid = rbSolid;
    this.rgStyle = rgStyle;
    this.tvTitle = tvTitle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static DialogOutdoorNavLineStyleSettingsBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogOutdoorNavLineStyleSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does, and attachToParent true with a null
    // parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.dialog_outdoor_nav_line_style_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogOutdoorNavLineStyleSettingsBinding bind(View rootView) {
    int id;
    // Every lookup assigns id first, so on a break id names the missing view. The fixed order
    // means fl_close is reported ahead of, for instance, rg_style when both are missing.
    missingId: {
      id = R.id.fl_close;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.lsv_dash_dot;
      LineStyleView lsvDashDot = ViewBindings.findChildViewById(rootView, id);
      if (lsvDashDot == null) {
        break missingId;
      }

      id = R.id.lsv_dashed;
      LineStyleView lsvDashed = ViewBindings.findChildViewById(rootView, id);
      if (lsvDashed == null) {
        break missingId;
      }

      id = R.id.lsv_dotted;
      LineStyleView lsvDotted = ViewBindings.findChildViewById(rootView, id);
      if (lsvDotted == null) {
        break missingId;
      }

      id = R.id.lsv_solid;
      LineStyleView lsvSolid = ViewBindings.findChildViewById(rootView, id);
      if (lsvSolid == null) {
        break missingId;
      }

      id = R.id.rb_dash_dot;
      RadioButton rbDashDot = ViewBindings.findChildViewById(rootView, id);
      if (rbDashDot == null) {
        break missingId;
      }

      id = R.id.rb_dashed;
      RadioButton rbDashed = ViewBindings.findChildViewById(rootView, id);
      if (rbDashed == null) {
        break missingId;
      }

      id = R.id.rb_dotted;
      RadioButton rbDotted = ViewBindings.findChildViewById(rootView, id);
      if (rbDotted == null) {
        break missingId;
      }

      id = R.id.rb_solid;
      RadioButton rbSolid = ViewBindings.findChildViewById(rootView, id);
      if (rbSolid == null) {
        break missingId;
      }

      id = R.id.rg_style;
      NestedRadioGroup rgStyle = ViewBindings.findChildViewById(rootView, id);
      if (rgStyle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all eleven lookups, so a wrong root type surfaces as
      // ClassCastException only once every child ID has been found.
      return new DialogOutdoorNavLineStyleSettingsBinding((RelativeLayout) rootView, flClose,
          lsvDashDot, lsvDashed, lsvDotted, lsvSolid, rbDashDot, rbDashed, rbDotted, rbSolid,
          rgStyle, tvTitle);
    }
    // Builds the message from the resource name of the ID left in id by the last lookup tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
