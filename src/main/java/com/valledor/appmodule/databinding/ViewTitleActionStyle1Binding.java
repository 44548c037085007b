/*
 * Holds the views of the view_title_action_style_1 layout: a FrameLayout root with an ImageView
 * and two TextViews found by id. Either inflate method leads to bind, which can also wrap a root
 * inflated elsewhere. bind looks up the three children once and passes them to the constructor, or
 * throws naming the first one it cannot find.
 */
package com.valledor.appmodule.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valledor.appmodule.R;

public final class ViewTitleActionStyle1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivTitleBg;

  @NonNull
  public final TextView tvOperation;

  @NonNull
  public final TextView tvTitle;

  public ViewTitleActionStyle1Binding(@NonNull FrameLayout rootView, @NonNull ImageView ivTitleBg,
      @NonNull TextView tvOperation, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivTitleBg = ivTitleBg;
    this.tvOperation = tvOperation;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleActionStyle1Binding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached, so placing getRoot in a container is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleActionStyle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, with attach fixed at false; the check below
    // does any attaching.
    View root = inflater.inflate(R.layout.view_title_action_style_1, parent, false);
    // With this flag true the parent must be non-null, as addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleActionStyle1Binding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each lookup stores its id first, so a null result breaks out with that id kept. For example,
    // a missing iv_title_bg stops the search immediately and the message names iv_title_bg.
    missingId: {
      id = R.id.iv_title_bg;
      ImageView ivTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBg == null) {
        break missingId;
      }

      id = R.id.tv_operation;
      TextView tvOperation = ViewBindings.findChildViewById(rootView, id);
      if (tvOperation == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only once all three children are present; the cast requires the root to be a
      // FrameLayout.
      return new ViewTitleActionStyle1Binding((FrameLayout) rootView, ivTitleBg, tvOperation,
          tvTitle);
    }
    // getResourceName maps the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
