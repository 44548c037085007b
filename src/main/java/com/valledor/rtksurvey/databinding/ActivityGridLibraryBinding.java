/*
 * Holds typed references to fourteen children of the activity_grid_library layout under a
 * RelativeLayout root. These are a bottom action bar, five image views, two linear layouts, a
 * RecyclerView, three text views and two plain views. Either inflate overload builds the tree from
 * the layout resource and hands its root to bind. bind finds each child by id in a fixed order and
 * passes them all to the constructor, or throws at the first id with no matching view. Every field
 * of a returned binding is therefore non-null and final.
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

public final class ActivityGridLibraryBinding implements ViewBinding {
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
   * Only the reference is kept; this class sets no adapter or layout manager, so callers must
   * configure the list themselves.
   */
  @NonNull
  public final RecyclerView rvGridLibrary;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvStatistics;

  /**
   * Typed as plain View, so any widget class carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View viewMask;

  /**
   * Copies the references as given without checking that they sit under rootView; bind is the
   * method that finds them in that tree.
   */
  public ActivityGridLibraryBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomActionButtonsView babBtns, @NonNull ImageView ivAdd,
      @NonNull ImageView ivDerived, @NonNull ImageView ivEdit, @NonNull ImageView ivImport,
      @NonNull ImageView ivUpload, @NonNull LinearLayout llBtns, @NonNull LinearLayout llTool,
      @NonNull RecyclerView rvGridLibrary, @NonNull TextView tvSelectAll,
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
    this.rvGridLibrary = rvGridLibrary;
    this.tvSelectAll = tvSelectAll;
    this.tvSort = tvSort;
    this.tvStatistics = tvStatistics;
    this.view = view;
    this.viewMask = viewMask;
  }

  @NonNull
  public final RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Satisfies ViewBinding by returning the same root object as getRootView, widened to View.
    return rootView;
  }

  @NonNull
  public static ActivityGridLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent and no attachment, so the root gets no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGridLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attachment is forced off here so that the returned
    // view is the layout's root, which bind searches, rather than the parent.
    View root = inflater.inflate(R.layout.activity_grid_library, parent, false);
    // A true flag with a null parent fails at addView, so attaching requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGridLibraryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the throw, with id left at the value that failed.
    missingId: {
      id = R.id.bab_btns;
      BottomActionButtonsView babBtns = ViewBindings.findChildViewById(rootView, id);
      if (babBtns == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_derived;
      ImageView ivDerived = ViewBindings.findChildViewById(rootView, id);
      if (ivDerived == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_import;
      ImageView ivImport = ViewBindings.findChildViewById(rootView, id);
      if (ivImport == null) {
        break missingId;
      }

      id = R.id.iv_upload;
      ImageView ivUpload = ViewBindings.findChildViewById(rootView, id);
      if (ivUpload == null) {
        break missingId;
      }

      id = R.id.ll_btns;
      LinearLayout llBtns = ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      id = R.id.ll_tool;
      LinearLayout llTool = ViewBindings.findChildViewById(rootView, id);
      if (llTool == null) {
        break missingId;
      }

      id = R.id.rv_grid_library;
      RecyclerView rvGridLibrary = ViewBindings.findChildViewById(rootView, id);
      if (rvGridLibrary == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tv_statistics;
      TextView tvStatistics = ViewBindings.findChildViewById(rootView, id);
      if (tvStatistics == null) {
        break missingId;
      }

      // Because the target type is View, this lookup can fail only when no view has this id, never
      // because of a class mismatch.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_mask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found; the cast expects the layout's root to be
      // a RelativeLayout.
      return new ActivityGridLibraryBinding((RelativeLayout) rootView, babBtns, ivAdd, ivDerived,
          ivEdit, ivImport, ivUpload, llBtns, llTool, rvGridLibrary, tvSelectAll, tvSort,
          tvStatistics, view, viewMask);
    }
    // getResourceName yields the full "package:type/entry" name of the failed id, e.g. one ending
    // in "id/view_mask" if that child is absent, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
