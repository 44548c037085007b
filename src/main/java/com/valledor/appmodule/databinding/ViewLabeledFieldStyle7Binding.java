/*
 * Holds the views of the view_labeled_field_style_7 layout: a FrameLayout root and six children
 * found by id, namely an EditText, an ImageView, two TextViews, a UnitEditText and a UnitTextView.
 * Both inflate methods finish in bind, which can also wrap a root inflated elsewhere. bind looks
 * up each child once and passes them to the constructor. The fields are final, and bind returns a
 * full binding or throws.
 */
package com.valledor.appmodule.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valledor.appmodule.R;
import com.valledor.common.uiwidgets.UnitEditText;
import com.valledor.common.uiwidgets.UnitTextView;

public final class ViewLabeledFieldStyle7Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etField;

  @NonNull
  public final ImageView ivDrawableEnd;

  @NonNull
  public final TextView tvField;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final UnitEditText uetField;

  @NonNull
  public final UnitTextView utvField;

  public ViewLabeledFieldStyle7Binding(@NonNull FrameLayout rootView, @NonNull EditText etField,
      @NonNull ImageView ivDrawableEnd, @NonNull TextView tvField, @NonNull TextView tvLabel,
      @NonNull UnitEditText uetField, @NonNull UnitTextView utvField) {
    this.rootView = rootView;
    this.etField = etField;
    this.ivDrawableEnd = ivDrawableEnd;
    this.tvField = tvField;
    this.tvLabel = tvLabel;
    this.uetField = uetField;
    this.utvField = utvField;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLabeledFieldStyle7Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; adding getRoot to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLabeledFieldStyle7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater take layout params from it while attach stays false, so
    // attaching happens only through the check below.
    View root = inflater.inflate(R.layout.view_labeled_field_style_7, parent, false);
    // With this flag true the parent must not be null, because addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLabeledFieldStyle7Binding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // The first child that cannot be found breaks out with id still holding its id. For example, a
    // missing utv_field is the last check, so the message names utv_field after the other five
    // succeeded.
    missingId: {
      id = R.id.et_field;
      EditText etField = ViewBindings.findChildViewById(rootView, id);
      if (etField == null) {
        break missingId;
      }

      id = R.id.iv_drawable_end;
      ImageView ivDrawableEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawableEnd == null) {
        break missingId;
      }

      id = R.id.tv_field;
      TextView tvField = ViewBindings.findChildViewById(rootView, id);
      if (tvField == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.uet_field;
      UnitEditText uetField = ViewBindings.findChildViewById(rootView, id);
      if (uetField == null) {
        break missingId;
      }

      id = R.id.utv_field;
      UnitTextView utvField = ViewBindings.findChildViewById(rootView, id);
      if (utvField == null) {
        break missingId;
      }

      // Reached only with every child present; the cast assumes the root is a FrameLayout.
      return new ViewLabeledFieldStyle7Binding((FrameLayout) rootView, etField, ivDrawableEnd,
          tvField, tvLabel, uetField, utvField);
    }
    // Converts the numeric id into its resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
