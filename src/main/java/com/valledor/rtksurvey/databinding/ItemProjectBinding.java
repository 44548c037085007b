/*
 * Binds item_project, a FrameLayout row with two MarqueeTextViews for the project name and the
 * record time. inflate routes through bind, which requires tv_project_name and then tv_record_time
 * and throws naming the first absent one. The constructor stores all three views once, and getRoot
 * returns the FrameLayout.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ItemProjectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MarqueeTextView tvProjectName;

  @NonNull
  public final MarqueeTextView tvRecordTime;

  @NonNull
  public static ItemProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params. Attaching is done explicitly below, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.tv_project_name;
      MarqueeTextView tvProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectName == null) {
        break missingId;
      }

      // This second lookup runs only after the name view was found. If only tv_record_time is
      // missing, id now holds it and the message names it.
      id = R.id.tv_record_time;
      MarqueeTextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other type throws ClassCastException.
      return new ItemProjectBinding((FrameLayout) rootView, tvProjectName, tvRecordTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ItemProjectBinding(@NonNull FrameLayout rootView,
      @NonNull MarqueeTextView tvProjectName, @NonNull MarqueeTextView tvRecordTime) {
    this.rootView = rootView;
    this.tvProjectName = tvProjectName;
    this.tvRecordTime = tvRecordTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
