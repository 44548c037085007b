/*
 * Holds typed references to the views of the activity_point_stakeout layout, whose root is a
 * LinearLayout. A caller either calls inflate, which builds the layout from its resource and
 * passes the root to bind, or calls bind directly on a view tree built elsewhere. bind looks up
 * ten required children by id, wraps the three included sub-layouts in their own binding classes,
 * and hands everything to the constructor. The fields are final and set only there, so a binding
 * stays tied to one view tree.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.appmodule.uiwidgets.CircularButtonView;
import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

public final class ActivityPointStakeoutBinding implements ViewBinding {
  /**
   * The layout's root view is private, and getRoot and b both return this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularButtonView cbvOperation;

  @NonNull
  public final FrameLayout flMap;

  /**
   * This field is a wrapper binding for an included sub-layout rather than a bare view; its own
   * bind ran on the child found under the layoutLoading id.
   */
  @NonNull
  public final LayoutEmptyViewLoadingBinding layoutLoading;

  @NonNull
  public final LayoutMapCameraLockBinding layoutMapCameraLock;

  @NonNull
  public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

  @NonNull
  public final LinearLayout llOffsetPrimaryColumn;

  @NonNull
  public final LinearLayout llOffsetSecondaryColumn;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final MarqueeTextView tvPointName;

  @NonNull
  public final TextView tvStakeoutPointLibrary;

  /**
   * The constructor stores the views without checking them, since bind is what ensures each
   * argument was found. Code calling it directly must supply existing views itself.
   */
  public ActivityPointStakeoutBinding(@NonNull LinearLayout rootView,
      @NonNull CircularButtonView cbvOperation, @NonNull FrameLayout flMap,
      @NonNull LayoutEmptyViewLoadingBinding layoutLoading,
      @NonNull LayoutMapCameraLockBinding layoutMapCameraLock,
      @NonNull LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
      @NonNull LinearLayout llOffsetPrimaryColumn, @NonNull LinearLayout llOffsetSecondaryColumn,
      @NonNull StatusBarView statusBar, @NonNull MarqueeTextView tvPointName,
      @NonNull TextView tvStakeoutPointLibrary) {
    this.rootView = rootView;
    this.cbvOperation = cbvOperation;
    this.flMap = flMap;
    this.layoutLoading = layoutLoading;
    this.layoutMapCameraLock = layoutMapCameraLock;
    this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
    this.llOffsetPrimaryColumn = llOffsetPrimaryColumn;
    this.llOffsetSecondaryColumn = llOffsetSecondaryColumn;
    this.statusBar = statusBar;
    this.tvPointName = tvPointName;
    this.tvStakeoutPointLibrary = tvStakeoutPointLibrary;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as a plain View.
   */
  @NonNull
  public View b() {
    return rootView;
  }

  @NonNull
  public static ActivityPointStakeoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false so the call returns the layout's own root, not
   * parent, while parent still supplies layout parameters. When attachToParent is true the root is
   * added afterwards with addView, which then needs a non-null parent.
   */
  @NonNull
  public static ActivityPointStakeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_point_stakeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws even though the root may already be
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPointStakeoutBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves the block with its id in "id".
    int id;
    // Each lookup records its id before searching, then breaks out on null. The order decides
    // which id the error names: with both flMap and statusBar missing, the message names flMap
    // because it is checked first.
    missingId: {
      id = R.id.cbvOperation;
      CircularButtonView cbvOperation = ViewBindings.findChildViewById(rootView, id);
      if (cbvOperation == null) {
        break missingId;
      }

      id = R.id.flMap;
      FrameLayout flMap = ViewBindings.findChildViewById(rootView, id);
      if (flMap == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      // The found child goes to the included layout's own bind, which can throw the same kind of
      // exception for a view missing inside it.
      LayoutEmptyViewLoadingBinding binding_layoutLoading = LayoutEmptyViewLoadingBinding.bind(layoutLoading);

      id = R.id.layoutMapCameraLock;
      View layoutMapCameraLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapCameraLock == null) {
        break missingId;
      }
      LayoutMapCameraLockBinding binding_layoutMapCameraLock = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);

      id = R.id.layoutMapCurrentPositioning;
      View layoutMapCurrentPositioning = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapCurrentPositioning == null) {
        break missingId;
      }
      LayoutMapCurrentPositioningBinding binding_layoutMapCurrentPositioning = LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning);

      id = R.id.llOffsetPrimaryColumn;
      LinearLayout llOffsetPrimary = ViewBindings.findChildViewById(rootView, id);
      if (llOffsetPrimary == null) {
        break missingId;
      }

      id = R.id.llOffsetSecondaryColumn;
      LinearLayout llOffsetSecondary = ViewBindings.findChildViewById(rootView, id);
      if (llOffsetSecondary == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvPointName;
      MarqueeTextView tvPointName = ViewBindings.findChildViewById(rootView, id);
      if (tvPointName == null) {
        break missingId;
      }

      id = R.id.tvStakeoutPointLibrary;
      TextView tvStakeoutPointLibrary = ViewBindings.findChildViewById(rootView, id);
      if (tvStakeoutPointLibrary == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ActivityPointStakeoutBinding((LinearLayout) rootView, cbvOperation, flMap,
          binding_layoutLoading, binding_layoutMapCameraLock,
          binding_layoutMapCurrentPositioning, llOffsetPrimary, llOffsetSecondary, statusBar,
          tvPointName, tvStakeoutPointLibrary);
    }
    // This point is reached only through a break, with id holding the first absent view;
    // getResourceName turns that numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Because missing views throw here, no binding with a null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
