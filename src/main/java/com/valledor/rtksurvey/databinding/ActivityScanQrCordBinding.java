/*
 * Binds the activity_scan_qr_cord layout, whose FrameLayout root holds a camera PreviewView,
 * several ImageViews, a FrameLayout container and four plain mask views. inflate builds the tree
 * from the resource and bind resolves all ten child ids in a fixed order. If any is absent, bind
 * throws with that view's resource name; otherwise it gives one immutable binding to the caller.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledor.rtksurvey.R;

public final class ActivityScanQrCordBinding implements ViewBinding {
  /**
   * Returned by getRoot as a FrameLayout, the type bind casts the top view to.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as ImageView whatever its prefix suggests, so callers get ImageView methods and the
   * layout must use an ImageView under fl_scan_box.
   */
  @NonNull
  public final ImageView flScanBox;

  @NonNull
  public final FrameLayout flScanContainer;

  @NonNull
  public final ImageView ivFlashlight;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivScanBar;

  /**
   * The four mask fields are plain View, so only base View methods are reachable without a further
   * cast; any View subclass in the layout satisfies the lookup.
   */
  @NonNull
  public final View maskBottom;

  @NonNull
  public final View maskLeft;

  @NonNull
  public final View maskRight;

  @NonNull
  public final View maskTop;

  /**
   * Found under R.id.previewView, the one id here spelled exactly like its field rather than with
   * underscores.
   */
  @NonNull
  public final PreviewView previewView;

  /**
   * Keeps the given references without checking them; bind is what guarantees they are non-null.
   */
  public ActivityScanQrCordBinding(@NonNull FrameLayout rootView, @NonNull ImageView flScanBox,
      @NonNull FrameLayout flScanContainer, @NonNull ImageView ivFlashlight,
      @NonNull ImageView ivGallery, @NonNull ImageView ivScanBar, @NonNull View maskBottom,
      @NonNull View maskLeft, @NonNull View maskRight, @NonNull View maskTop,
      @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.flScanBox = flScanBox;
    this.flScanContainer = flScanContainer;
    this.ivFlashlight = ivFlashlight;
    this.ivGallery = ivGallery;
    this.ivScanBar = ivScanBar;
    this.maskBottom = maskBottom;
    this.maskLeft = maskLeft;
    this.maskRight = maskRight;
    this.maskTop = maskTop;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanQrCordBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, so the root gets no LayoutParams
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanQrCordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only sets up LayoutParams here; attaching waits for the flag check.
    View root = inflater.inflate(R.layout.activity_scan_qr_cord, parent, false);
    // parent must not be null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanQrCordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run from fl_scan_box to previewView; when several views are absent, the error
    // reports the earliest in this order, e.g. iv_gallery before mask_top.
    missingId: {
      id = R.id.fl_scan_box;
      ImageView flScanBox = ViewBindings.findChildViewById(rootView, id);
      if (flScanBox == null) {
        break missingId;
      }

      id = R.id.fl_scan_container;
      FrameLayout flScanContainer = ViewBindings.findChildViewById(rootView, id);
      if (flScanContainer == null) {
        break missingId;
      }

      id = R.id.iv_flashlight;
      ImageView ivFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (ivFlashlight == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.iv_scan_bar;
      ImageView ivScanBar = ViewBindings.findChildViewById(rootView, id);
      if (ivScanBar == null) {
        break missingId;
      }

      id = R.id.mask_bottom;
      View maskBottom = ViewBindings.findChildViewById(rootView, id);
      if (maskBottom == null) {
        break missingId;
      }

      id = R.id.mask_left;
      View maskLeft = ViewBindings.findChildViewById(rootView, id);
      if (maskLeft == null) {
        break missingId;
      }

      id = R.id.mask_right;
      View maskRight = ViewBindings.findChildViewById(rootView, id);
      if (maskRight == null) {
        break missingId;
      }

      id = R.id.mask_top;
      View maskTop = ViewBindings.findChildViewById(rootView, id);
      if (maskTop == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ActivityScanQrCordBinding((FrameLayout) rootView, flScanBox, flScanContainer,
          ivFlashlight, ivGallery, ivScanBar, maskBottom, maskLeft, maskRight, maskTop,
          previewView);
    }
    // Turns the failing int id into its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
