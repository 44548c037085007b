/*
 * Binds a dialog layout whose RelativeLayout root holds four FrameLayouts (close, color, style,
 * width), three LineStyleViews (color, style, width) and a title TextView. inflate builds the
 * tree, and bind finds all eight children by ID, throwing for the first one that is absent.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valledor.common.uiwidgets.LineStyleView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class DialogOutdoorNavLineTypeSettingsBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FrameLayout flClose;

  public final FrameLayout flColor;

  public final FrameLayout flStyle;

  public final FrameLayout flWidth;

  public final LineStyleView lsvColor;

  public final LineStyleView lsvStyle;

  public final LineStyleView lsvWidth;

  public final TextView tvTitle;

  /**
   * The three LineStyleView arguments and the four FrameLayout arguments share types, so a swap
   * among them still compiles; the order must match the new call at the end of bind.
   */
  public DialogOutdoorNavLineTypeSettingsBinding(RelativeLayout rootView,
      FrameLayout flClose, FrameLayout flColor, FrameLayout flStyle,
      FrameLayout flWidth, LineStyleView lsvColor, LineStyleView lsvStyle,
      LineStyleView lsvWidth, TextView tvTitle) {
    this.rootView = rootView;
    this.flClose = flClose;
    this.flColor = flColor;
    this.flStyle = flStyle;
    this.flWidth = flWidth;
    this.lsvColor = lsvColor;
    this.lsvStyle = lsvStyle;
    this.lsvWidth = lsvWidth;
    this.tvTitle = tvTitle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static DialogOutdoorNavLineTypeSettingsBinding inflate(
      LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes are not turned into layout parameters,
    // and the view is not attached.
    return inflate(inflater, null, false);
  }

  public static DialogOutdoorNavLineTypeSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_outdoor_nav_line_type_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogOutdoorNavLineTypeSettingsBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so when a break leaves this block it holds the first
    // missing ID in this order. For example, fl_color is reported before lsv_width if both are
    // gone.
    missingId: {
      id = R.id.fl_close;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.fl_color;
      FrameLayout flColor = ViewBindings.findChildViewById(rootView, id);
      if (flColor == null) {
        break missingId;
      }

      id = R.id.fl_style;
      FrameLayout flStyle = ViewBindings.findChildViewById(rootView, id);
      if (flStyle == null) {
        break missingId;
      }

      id = R.id.fl_width;
      FrameLayout flWidth = ViewBindings.findChildViewById(rootView, id);
      if (flWidth == null) {
        break missingId;
      }

      id = R.id.lsv_color;
      LineStyleView lsvColor = ViewBindings.findChildViewById(rootView, id);
      if (lsvColor == null) {
        break missingId;
      }

      id = R.id.lsv_style;
      LineStyleView lsvStyle = ViewBindings.findChildViewById(rootView, id);
      if (lsvStyle == null) {
        break missingId;
      }

      id = R.id.lsv_width;
      LineStyleView lsvWidth = ViewBindings.findChildViewById(rootView, id);
      if (lsvWidth == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the RelativeLayout cast can still fail with
      // ClassCastException for a root of another type.
      return new DialogOutdoorNavLineTypeSettingsBinding((RelativeLayout) rootView, flClose,
          flColor, flStyle, flWidth, lsvColor, lsvStyle, lsvWidth, tvTitle);
    }
    // The resource name of the missing ID goes into the message instead of its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
