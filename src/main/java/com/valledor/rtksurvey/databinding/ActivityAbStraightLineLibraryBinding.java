/*
 * Wraps the view tree of the AB straight-line library layout: a RecyclerView list, a tool row of
 * add, derived, edit, import and upload images, select-all, sort and statistics text, a bottom
 * action-button bar, two linear containers and two plain views. inflate creates the tree and
 * passes its root to bind, or bind is called directly on an existing root. bind finds all fourteen
 * children before the constructor runs, so every public field of a finished binding is non-null. A
 * missing child makes bind throw a NullPointerException carrying that child's resource name, and a
 * root that is not a RelativeLayout fails the cast in bind.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;
import com.valledor.rtksurvey.R;

public final class ActivityAbStraightLineLibraryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomActionButtonsView babBtns;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivDerived;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivImport;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final LinearLayout llBtns;

  @NonNull
  public final LinearLayout llTool;

  /**
   * The list widget is exposed as-is; no adapter or layout manager is set by this binding.
   */
  @NonNull
  public final RecyclerView rvAbStraightLineLibrary;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvStatistics;

  /**
   * Looked up under R.id.view as a plain View, so no widget type is assumed for it.
   */
  @NonNull
  public final View view;

  /**
   * The field name and the resource id differ: bind finds this child under R.id.view_mask, so
   * renaming either side must keep that mapping.
   */
  @NonNull
  public final View viewMask;

  /**
   * Only copies the fourteen references; calling it directly bypasses the presence checks that
   * bind performs.
   */
  public ActivityAbStraightLineLibraryBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomActionButtonsView babBtns, @NonNull ImageView ivAdd,
      @NonNull ImageView ivDerived, @NonNull ImageView ivEdit, @NonNull ImageView ivImport,
      @NonNull ImageView ivUpload, @NonNull LinearLayout llBtns, @NonNull LinearLayout llTool,
      @NonNull RecyclerView rvAbStraightLineLibrary, @NonNull TextView tvSelectAll,
      @NonNull TextView tvSort, @NonNull TextView tvStatistics, @NonNull View view,
      @NonNull View viewMask) {
    this.rootView = rootView;
    this.babBtns = babBtns;
    this.ivAdd = ivAdd;
    this.ivDerived = ivDerived;
    this.ivEdit = ivEdit;
    this.ivImport = ivImport;
    this.ivUpload = ivUpload;
    this.llBtns = llBtns;
    this.llTool = llTool;
    this.rvAbStraightLineLibrary = rvAbStraightLineLibrary;
    this.tvSelectAll = tvSelectAll;
    this.tvSort = tvSort;
    this.tvStatistics = tvStatistics;
    this.view = view;
    this.viewMask = viewMask;
  }

  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final View b() {
    return rootView;
  }

  @NonNull
  public static ActivityAbStraightLineLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbStraightLineLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here because attachToRoot is false; adding the view is
    // left to the check below.
    View root = inflater.inflate(R.layout.activity_ab_straight_line_library, parent, false);
    if (attachToParent) {
      // Attaching by hand requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // Binding happens after any attachment, so a failing lookup throws with the view already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAbStraightLineLibraryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.babBtns;
      BottomActionButtonsView babBtns = ViewBindings.findChildViewById(rootView, id);
      if (babBtns == null) {
        // Exiting the labeled block skips every later lookup; id keeps R.id.babBtns for the
        // message.
        break missingId;
      }

      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivDerived;
      ImageView ivDerived = ViewBindings.findChildViewById(rootView, id);
      if (ivDerived == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivImport;
      ImageView ivImport = ViewBindings.findChildViewById(rootView, id);
      if (ivImport == null) {
        break missingId;
      }

      id = R.id.ivUpload;
      ImageView ivUpload = ViewBindings.findChildViewById(rootView, id);
      if (ivUpload == null) {
        break missingId;
      }

      id = R.id.llBtns;
      LinearLayout llBtns = ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      id = R.id.llTool;
      LinearLayout llTool = ViewBindings.findChildViewById(rootView, id);
      if (llTool == null) {
        break missingId;
      }

      id = R.id.rvAbStraightLineLibrary;
      RecyclerView rvAbStraightLineLibrary = ViewBindings.findChildViewById(rootView, id);
      if (rvAbStraightLineLibrary == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvSort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tvStatistics;
      TextView tvStatistics = ViewBindings.findChildViewById(rootView, id);
      if (tvStatistics == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The only lookup whose id uses an underscore; the resolved view is stored in viewMask.
      id = R.id.view_mask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // Reached only when all fourteen children were found; the cast fails if the root is not a
      // RelativeLayout.
      return new ActivityAbStraightLineLibraryBinding((RelativeLayout) rootView, babBtns, ivAdd,
          ivDerived, ivEdit, ivImport, ivUpload, llBtns, llTool, rvAbStraightLineLibrary,
          tvSelectAll, tvSort, tvStatistics, view, viewMask);
    }
    // getResourceName turns the failing numeric id into its package:id/entry name, e.g. an id
    // ending in id/ivEdit when that is the first child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
