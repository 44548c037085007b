/*
 * The root is inflated and then bound by looking up rvSortOptions. Binding fails at once if the
 * list view is absent, and the root cast happens only after that lookup succeeds.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valledor.rtksurvey.R;

/**
 * Binding for layout_sort_list. Only rvSortOptions is looked up, and the LinearLayout root is kept
 * private and returned by getRoot().
 */
public final class LayoutSortListBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final RecyclerView rvSortOptions;

  @NonNull
  public static LayoutSortListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated without attaching. When attachToParent is true, addView places
   * the root in parent, and parent must then be non-null.
   */
  @NonNull
  public static LayoutSortListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sort_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSortListBinding bind(@NonNull View rootView) {
    // The RecyclerView must sit below the root, because the lookup does not match the root view
    // itself.
    RecyclerView rvSortOptions = ViewBindings.findChildViewById(rootView, R.id.rvSortOptions);
    if (rvSortOptions == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.rvSortOptions)));
    }

    // A root that is not a LinearLayout throws ClassCastException at this cast, after the child
    // check has passed.
    return new LayoutSortListBinding((LinearLayout) rootView, rvSortOptions);
  }

  /**
   * The constructor stores both references unchecked; bind is the path that guarantees
   * rvSortOptions was found in this tree.
   */
  public LayoutSortListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSortOptions) {
    this.rootView = rootView;
    this.rvSortOptions = rvSortOptions;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
