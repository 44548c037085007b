/*
 * Binds the activity_stakeout_point_library layout to thirteen typed view fields plus its
 * RelativeLayout root. inflate builds the tree from the resource and passes the root to bind. bind
 * looks up each id in a fixed order, from bab_btns to view_mask, and throws naming the first one
 * absent. Only when all thirteen are found does it call the constructor. The fields are final and
 * public, so callers use the views directly, and a binding never switches to another tree.
 */
package com.valledor.rtksurvey.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;
import com.valledor.rtksurvey.R;

public final class ActivityStakeoutPointLibraryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the top view to RelativeLayout, so the layout must start with
   * one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as BottomActionButtonsView, so the view under bab_btns must be that class or a subclass,
   * or the lookup's assignment throws ClassCastException.
   */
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
  public final LinearLayout llBtns;

  @NonNull
  public final LinearLayout llTool;

  @NonNull
  public final RecyclerView rvStakeoutPointLibrary;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvStatistics;

  /**
   * The field named view and viewMask below are plain View, so any View subclass in the layout
   * satisfies them, but only base View methods are reachable without a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View viewMask;

  /**
   * Stores all fourteen references once, with no checks; bind is what ensures they are non-null
   * and belong to one tree.
   */
  public ActivityStakeoutPointLibraryBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomActionButtonsView babBtns, @NonNull ImageView ivAdd,
      @NonNull ImageView ivDerived, @NonNull ImageView ivEdit, @NonNull ImageView ivImport,
      @NonNull LinearLayout llBtns, @NonNull LinearLayout llTool,
      @NonNull RecyclerView rvStakeoutPointLibrary, @NonNull TextView tvSelectAll,
      @NonNull TextView tvSort, @NonNull TextView tvStatistics, @NonNull View view,
      @NonNull View viewMask) {
    this.rootView = rootView;
    this.babBtns = babBtns;
    this.ivAdd = ivAdd;
    this.ivDerived = ivDerived;
    this.ivEdit = ivEdit;
    this.ivImport = ivImport;
    this.llBtns = llBtns;
    this.llTool = llTool;
    this.rvStakeoutPointLibrary = rvStakeoutPointLibrary;
    this.tvSelectAll = tvSelectAll;
    this.tvSort = tvSort;
    this.tvStatistics = tvStatistics;
    this.view = view;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStakeoutPointLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root's layout_* attributes are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStakeoutPointLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given only shapes LayoutParams here, because attachToRoot is false; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_stakeout_point_library, parent, false);
    // A true flag with a null parent fails in addView with NullPointerException, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStakeoutPointLibraryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checks run in this order, so if iv_edit and tv_sort were both absent, the exception would
    // name only iv_edit.
    missingId: {
      id = R.id.bab_btns;
      // findChildViewById searches below rootView and returns the match through an unchecked
      // generic cast. A wrong view type therefore shows up as ClassCastException here, not as a
      // missing-view error.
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

      id = R.id.rv_stakeout_point_library;
      RecyclerView rvStakeoutPointLibrary = ViewBindings.findChildViewById(rootView, id);
      if (rvStakeoutPointLibrary == null) {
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

      // The id is R.id.view, so its local variable shares the field's name but only exists inside
      // this block.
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

      // Throws ClassCastException if the root is not a RelativeLayout, for instance when handed
      // the root of another layout.
      return new ActivityStakeoutPointLibraryBinding((RelativeLayout) rootView, babBtns, ivAdd,
          ivDerived, ivEdit, ivImport, llBtns, llTool, rvStakeoutPointLibrary, tvSelectAll, tvSort,
          tvStatistics, view, viewMask);
    }
    // getResourceName turns the int id into its full package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
