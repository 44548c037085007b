/*
 * Binds a dialog layout under a RelativeLayout root: a close FrameLayout, five LineStyleViews,
 * five RadioButtons, a NestedRadioGroup and a title TextView. Either inflate overload inflates the
 * tree and passes it to bind, which resolves the thirteen IDs in a fixed order and only then
 * builds the object. If an ID is not found, bind throws, naming the first one missing. The public
 * final fields are set once by the constructor.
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

public final class DialogOutdoorNavLineWidthSettingsBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FrameLayout flClose;

  /**
   * Field names mirror their IDs with the underscore dropped, as lsv10dp for lsv_10dp and rb8dp
   * for rb_8dp.
   */
  public final LineStyleView lsv10dp;

  public final LineStyleView lsv2dp;

  public final LineStyleView lsv4dp;

  public final LineStyleView lsv52c41a;

  public final LineStyleView lsv6dp;

  public final RadioButton rb10dp;

  public final RadioButton rb2dp;

  public final RadioButton rb4dp;

  public final RadioButton rb6dp;

  public final RadioButton rb8dp;

  public final NestedRadioGroup rgWidth;

  public final TextView tvTitle;

  /**
   * Five LineStyleView and five RadioButton arguments come in a row, so swapping two of the same
   * type still compiles; this order must stay in step with the new call in bind.
   */
  public DialogOutdoorNavLineWidthSettingsBinding(RelativeLayout rootView,
      FrameLayout flClose, LineStyleView lsv10dp, LineStyleView lsv2dp,
      LineStyleView lsv4dp, LineStyleView lsv52c41a, LineStyleView lsv6dp,
      RadioButton rb10dp, RadioButton rb2dp, RadioButton rb4dp,
      RadioButton rb6dp, RadioButton rb8dp, NestedRadioGroup rgWidth,
      TextView tvTitle) {
    this.rootView = rootView;
    this.flClose = flClose;
    this.lsv10dp = lsv10dp;
    this.lsv2dp = lsv2dp;
    this.lsv4dp = lsv4dp;
    this.lsv52c41a = lsv52c41a;
    this.lsv6dp = lsv6dp;
    this.rb10dp = rb10dp;
    this.rb2dp = rb2dp;
    this.rb4dp = rb4dp;
    this.rb6dp = rb6dp;
    this.rb8dp = rb8dp;
    this.rgWidth = rgWidth;
    this.tvTitle = tvTitle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static DialogOutdoorNavLineWidthSettingsBinding inflate(
      LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout parameters, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  public static DialogOutdoorNavLineWidthSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; addView below does when asked, so
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_outdoor_nav_line_width_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogOutdoorNavLineWidthSettingsBinding bind(View rootView) {
    int id;
    // Before each lookup, id gets that view's ID, so a break leaves the first missing ID in it. If
    // rb_2dp and tv_title were both missing, only rb_2dp would be named.
    missingId: {
      id = R.id.fl_close;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.lsv_10dp;
      LineStyleView lsv10dp = ViewBindings.findChildViewById(rootView, id);
      if (lsv10dp == null) {
        break missingId;
      }

      id = R.id.lsv_2dp;
      LineStyleView lsv2dp = ViewBindings.findChildViewById(rootView, id);
      if (lsv2dp == null) {
        break missingId;
      }

      id = R.id.lsv_4dp;
      LineStyleView lsv4dp = ViewBindings.findChildViewById(rootView, id);
      if (lsv4dp == null) {
        break missingId;
      }

      id = R.id.lsv_52c41a;
      LineStyleView lsv52c41a = ViewBindings.findChildViewById(rootView, id);
      if (lsv52c41a == null) {
        break missingId;
      }

      id = R.id.lsv_6dp;
      LineStyleView lsv6dp = ViewBindings.findChildViewById(rootView, id);
      if (lsv6dp == null) {
        break missingId;
      }

      id = R.id.rb_10dp;
      RadioButton rb10dp = ViewBindings.findChildViewById(rootView, id);
      if (rb10dp == null) {
        break missingId;
      }

      id = R.id.rb_2dp;
      RadioButton rb2dp = ViewBindings.findChildViewById(rootView, id);
      if (rb2dp == null) {
        break missingId;
      }

      id = R.id.rb_4dp;
      RadioButton rb4dp = ViewBindings.findChildViewById(rootView, id);
      if (rb4dp == null) {
        break missingId;
      }

      id = R.id.rb_6dp;
      RadioButton rb6dp = ViewBindings.findChildViewById(rootView, id);
      if (rb6dp == null) {
        break missingId;
      }

      id = R.id.rb_8dp;
      RadioButton rb8dp = ViewBindings.findChildViewById(rootView, id);
      if (rb8dp == null) {
        break missingId;
      }

      id = R.id.rg_width;
      NestedRadioGroup rgWidth = ViewBindings.findChildViewById(rootView, id);
      if (rgWidth == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new DialogOutdoorNavLineWidthSettingsBinding((RelativeLayout) rootView, flClose,
          lsv10dp, lsv2dp, lsv4dp, lsv52c41a, lsv6dp, rb10dp, rb2dp, rb4dp, rb6dp, rb8dp, rgWidth,
          tvTitle);
    }
    // The integer ID left in id is turned into its resource name, so the exception message names
    // the absent view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
