/*
 * Gives typed access to a dialog layout under a RelativeLayout root that holds a close
 * FrameLayout, nine LineStyleView and nine RadioButton children, a NestedRadioGroup and a title
 * TextView. Inflating goes through bind, which resolves all twenty-one IDs in a fixed order and
 * builds the object only when none is missing. Otherwise it throws, naming the first absent ID.
 * Callers reach the views through the public final fields, which are set once and never replaced.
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

public final class DialogOutdoorNavLineColorSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind was given, cast to RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final FrameLayout flClose;

  /**
   * Each of these nine LineStyleView fields has a RadioButton field below with the same suffix,
   * for example lsv1890ff and rb1890ff. bind looks them up by IDs built the same way, lsv_1890ff
   * and rb_1890ff.
   */
  public final LineStyleView lsv1890ff;

  public final LineStyleView lsv333333;

  public final LineStyleView lsv36cfc9;

  public final LineStyleView lsv52c41a;

  public final LineStyleView lsv9254de;

  public final LineStyleView lsvAaaaaa;

  public final LineStyleView lsvFa8c16;

  public final LineStyleView lsvFe6012;

  public final LineStyleView lsvFfec3d;

  public final RadioButton rb1890ff;

  public final RadioButton rb333333;

  public final RadioButton rb36cfc9;

  public final RadioButton rb52c41a;

  public final RadioButton rb9254de;

  public final RadioButton rbAaaaaa;

  public final RadioButton rbFa8c16;

  public final RadioButton rbFe6012;

  public final RadioButton rbFfec3d;

  /**
   * bind requires this NestedRadioGroup like every other field, so a layout without rg_color
   * cannot be bound.
   */
  public final NestedRadioGroup rgColor;

  public final TextView tvTitle;

  /**
   * Arguments are positional and eighteen of them share just two types, so the compiler will not
   * catch two LineStyleView or two RadioButton arguments swapped; this order must match the call
   * at the end of bind.
   */
  public DialogOutdoorNavLineColorSettingsBinding(RelativeLayout rootView,
      FrameLayout flClose, LineStyleView lsv1890ff,
      LineStyleView lsv333333, LineStyleView lsv36cfc9,
      LineStyleView lsv52c41a, LineStyleView lsv9254de,
      LineStyleView lsvAaaaaa, LineStyleView lsvFa8c16,
      LineStyleView lsvFe6012, LineStyleView lsvFfec3d,
      RadioButton rb1890ff, RadioButton rb333333, RadioButton rb36cfc9,
      RadioButton rb52c41a, RadioButton rb9254de, RadioButton rbAaaaaa,
      RadioButton rbFa8c16, RadioButton rbFe6012, RadioButton rbFfec3d,
      NestedRadioGroup rgColor, TextView tvTitle) {
    this.rootView = rootView;
    this.flClose = flClose;
    this.lsv1890ff = lsv1890ff;
    this.lsv333333 = lsv333333;
    this.lsv36cfc9 = lsv36cfc9;
    this.lsv52c41a = lsv52c41a;
    this.lsv9254de = lsv9254de;
    this.lsvAaaaaa = lsvAaaaaa;
    this.lsvFa8c16 = lsvFa8c16;
    this.lsvFe6012 = lsvFe6012;
    this.lsvFfec3d = lsvFfec3d;
    this.rb1890ff = rb1890ff;
    this.rb333333 = rb333333;
    this.rb36cfc9 = rb36cfc9;
    this.rb52c41a = rb52c41a;
    this.rb9254de = rb9254de;
    this.rbAaaaaa = rbAaaaaa;
    this.rbFa8c16 = rbFa8c16;
    this.rbFe6012 = rbFe6012;
    this.rbFfec3d = rbFfec3d;
    this.rgColor = rgColor;
    this.tvTitle = tvTitle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static DialogOutdoorNavLineColorSettingsBinding inflate(
      LayoutInflater inflater) {
    // With a null parent the inflater cannot turn the root's layout_ attributes into layout
    // parameters, and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static DialogOutdoorNavLineColorSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater does not add the view itself; addView below
    // does it, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_outdoor_nav_line_color_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogOutdoorNavLineColorSettingsBinding bind(View rootView) {
    int id;
    // Leaving this block by break is the only way to reach the throw below; a pass where every
    // view is found always returns from inside it.
    missingId: {
      id = R.id.fl_close;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      // Lookups run top to bottom. If, say, lsv_1890ff and rg_color are both absent, id still
      // holds lsv_1890ff at the break, so that is the name in the message.
      id = R.id.lsv_1890ff;
      LineStyleView lsv1890ff = ViewBindings.findChildViewById(rootView, id);
      if (lsv1890ff == null) {
        break missingId;
      }

      id = R.id.lsv_333333;
      LineStyleView lsv333333 = ViewBindings.findChildViewById(rootView, id);
      if (lsv333333 == null) {
        break missingId;
      }

      id = R.id.lsv_36cfc9;
      LineStyleView lsv36cfc9 = ViewBindings.findChildViewById(rootView, id);
      if (lsv36cfc9 == null) {
        break missingId;
      }

      id = R.id.lsv_52c41a;
      LineStyleView lsv52c41a = ViewBindings.findChildViewById(rootView, id);
      if (lsv52c41a == null) {
        break missingId;
      }

      id = R.id.lsv_9254de;
      LineStyleView lsv9254de = ViewBindings.findChildViewById(rootView, id);
      if (lsv9254de == null) {
        break missingId;
      }

      id = R.id.lsv_aaaaaa;
      LineStyleView lsvAaaaaa = ViewBindings.findChildViewById(rootView, id);
      if (lsvAaaaaa == null) {
        break missingId;
      }

      id = R.id.lsv_fa8c16;
      LineStyleView lsvFa8c16 = ViewBindings.findChildViewById(rootView, id);
      if (lsvFa8c16 == null) {
        break missingId;
      }

      id = R.id.lsv_fe6012;
      LineStyleView lsvFe6012 = ViewBindings.findChildViewById(rootView, id);
      if (lsvFe6012 == null) {
        break missingId;
      }

      id = R.id.lsv_ffec3d;
      LineStyleView lsvFfec3d = ViewBindings.findChildViewById(rootView, id);
      if (lsvFfec3d == null) {
        break missingId;
      }

      id = R.id.rb_1890ff;
      RadioButton rb1890ff = ViewBindings.findChildViewById(rootView, id);
      if (rb1890ff == null) {
        break missingId;
      }

      id = R.id.rb_333333;
      RadioButton rb333333 = ViewBindings.findChildViewById(rootView, id);
      if (rb333333 == null) {
        break missingId;
      }

      id = R.id.rb_36cfc9;
      RadioButton rb36cfc9 = ViewBindings.findChildViewById(rootView, id);
      if (rb36cfc9 == null) {
        break missingId;
      }

      id = R.id.rb_52c41a;
      RadioButton rb52c41a = ViewBindings.findChildViewById(rootView, id);
      if (rb52c41a == null) {
        break missingId;
      }

      id = R.id.rb_9254de;
      RadioButton rb9254de = ViewBindings.findChildViewById(rootView, id);
      if (rb9254de == null) {
        break missingId;
      }

      id = R.id.rb_aaaaaa;
      RadioButton rbAaaaaa = ViewBindings.findChildViewById(rootView, id);
      if (rbAaaaaa == null) {
        break missingId;
      }

      id = R.id.rb_fa8c16;
      RadioButton rbFa8c16 = ViewBindings.findChildViewById(rootView, id);
      if (rbFa8c16 == null) {
        break missingId;
      }

      id = R.id.rb_fe6012;
      RadioButton rbFe6012 = ViewBindings.findChildViewById(rootView, id);
      if (rbFe6012 == null) {
        break missingId;
      }

      id = R.id.rb_ffec3d;
      RadioButton rbFfec3d = ViewBindings.findChildViewById(rootView, id);
      if (rbFfec3d == null) {
        break missingId;
      }

      id = R.id.rg_color;
      NestedRadioGroup rgColor = ViewBindings.findChildViewById(rootView, id);
      if (rgColor == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned non-null, so every field of the new
      // object is set to a found view.
      return new DialogOutdoorNavLineColorSettingsBinding((RelativeLayout) rootView, flClose,
          lsv1890ff, lsv333333, lsv36cfc9, lsv52c41a, lsv9254de, lsvAaaaaa, lsvFa8c16, lsvFe6012,
          lsvFfec3d, rb1890ff, rb333333, rb36cfc9, rb52c41a, rb9254de, rbAaaaaa, rbFa8c16,
          rbFe6012, rbFfec3d, rgColor, tvTitle);
    }
    // getResourceName turns the integer ID into its full resource name, so the message identifies
    // which layout ID is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
