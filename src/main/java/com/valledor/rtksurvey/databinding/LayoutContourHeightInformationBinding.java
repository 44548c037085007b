/*
 * Binds the contour height information layout: a FrameLayout with an ImageView named ivClose and
 * four TextView labels for title, contour height, target height and height difference. Both
 * inflate overloads end in bind, which looks up the five IDs in a fixed order and constructs the
 * binding only after every one is found. The first gap stops the search and raises a
 * NullPointerException naming that ID.
 */
package com.valledor.rtksurvey.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.valledor.rtksurvey.R;
import androidx.viewbinding.ViewBindings;

public final class LayoutContourHeightInformationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvContourHeight;

  @NonNull
  public final TextView tvHeightDifference;

  @NonNull
  public final TextView tvTargetHeight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order mirrors the field list and the lookup order in bind; the values are kept as
   * passed, with no check.
   */
  public LayoutContourHeightInformationBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView tvContourHeight,
      @NonNull TextView tvHeightDifference, @NonNull TextView tvTargetHeight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvContourHeight = tvContourHeight;
    this.tvHeightDifference = tvHeightDifference;
    this.tvTargetHeight = tvTargetHeight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContourHeightInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the result is not placed in
    // any view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContourHeightInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the returned view the inflated root,
    // which bind expects. If the inflater attached the view itself, it would return the parent
    // instead.
    View root = inflater.inflate(R.layout.layout_contour_height_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContourHeightInformationBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvContourHeight;
      TextView tvContourHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvContourHeight == null) {
        break missingId;
      }

      id = R.id.tvHeightDifference;
      TextView tvHeightDifference = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightDifference == null) {
        break missingId;
      }

      id = R.id.tvTargetHeight;
      TextView tvTargetHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetHeight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // tvTitle is checked last, so it is reported only when the four earlier views were all
      // found.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The FrameLayout cast means bind accepts only views whose class is FrameLayout or a
      // subclass.
      return new LayoutContourHeightInformationBinding((FrameLayout) rootView, ivClose,
          tvContourHeight, tvHeightDifference, tvTargetHeight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
