/*
 * Binds the activity_water_outlet_pile_library layout to typed fields under a RelativeLayout root.
 * The fields are a BottomActionButtonsView, five ImageViews, two LinearLayouts, a RecyclerView,
 * three TextViews and two plain Views. inflate inflates the layout and passes the root to bind,
 * which looks up all fourteen children by id before building the object. A missing child ends bind
 * with an exception that names its id, so no partially bound instance can exist. The fields are
 * final and are set once, in the constructor.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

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

import androidx.viewbinding.ViewBindings;

public final class ActivityWaterOutletPileLibraryBinding implements ViewBinding {
  @NonNull
  public final BottomActionButtonsView babBtns;

  /**
   * One of five ImageView fields (ivAdd, ivDerived, ivEdit, ivImport, ivUpload). Each is a
   * separate required lookup in bind.
   */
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
   * Typed as the androidx RecyclerView, so the layout must use that class for the cast at lookup
   * to hold.
   */
  @NonNull
  public final RecyclerView rvWaterOutletPileLibrary;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvStatistics;

  /**
   * view and viewMask are typed as plain View. Any widget with their ids satisfies the lookup, but
   * callers get only View methods without casting.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View viewMask;

  /**
   * Private; getRootLayout and getRoot both return this reference.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Parameters follow the order of bind's constructor call. Several share the ImageView, TextView
   * or View type, so a reordering here would compile and bind the wrong views.
   */
  public ActivityWaterOutletPileLibraryBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomActionButtonsView babBtns, @NonNull ImageView ivAdd,
      @NonNull ImageView ivDerived, @NonNull ImageView ivEdit, @NonNull ImageView ivImport,
      @NonNull ImageView ivUpload, @NonNull LinearLayout llBtns, @NonNull LinearLayout llTool,
      @NonNull RecyclerView rvWaterOutletPileLibrary, @NonNull TextView tvSelectAll,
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
    this.rvWaterOutletPileLibrary = rvWaterOutletPileLibrary;
    this.tvSelectAll = tvSelectAll;
    this.tvSort = tvSort;
    this.tvStatistics = tvStatistics;
    this.view = view;
    this.viewMask = viewMask;
  }

  @NonNull
  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWaterOutletPileLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * LayoutInflater.inflate is called with false so that it returns the layout's root rather than
   * the parent. addView then attaches it when requested, which needs a non-null parent.
   */
  @NonNull
  public static ActivityWaterOutletPileLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_water_outlet_pile_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's RelativeLayout root. ViewBindings.findChildViewById returns
   * null for any id not found beneath it.
   */
  @NonNull
  public static ActivityWaterOutletPileLibraryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; a missing one breaks out with its id.
    int id;
    // Example: with bab_btns and ivAdd present but ivDerived absent, the break leaves id equal to
    // R.id.ivDerived; later missing views are not reported.
    missingId: {
      id = R.id.bab_btns;
      BottomActionButtonsView babBtns =
          ViewBindings.findChildViewById(rootView, id);
      if (babBtns == null) {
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

      id = R.id.rvWaterOutletPileLibrary;
      RecyclerView rvWaterOutletPileLibrary =
          ViewBindings.findChildViewById(rootView, id);
      if (rvWaterOutletPileLibrary == null) {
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

      // The id is literally R.id.view, which is also the field name.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewMask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; a non-RelativeLayout root still fails
      // here with ClassCastException.
      return new ActivityWaterOutletPileLibraryBinding((RelativeLayout) rootView, babBtns, ivAdd,
          ivDerived, ivEdit, ivImport, ivUpload, llBtns, llTool, rvWaterOutletPileLibrary,
          tvSelectAll, tvSort, tvStatistics, view, viewMask);
    }
    // Maps the integer id to its resource name so the NullPointerException message identifies the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
