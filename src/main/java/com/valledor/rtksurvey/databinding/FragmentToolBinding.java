/*
 * Binds the tool fragment layout, a LinearLayout root, to its single RecyclerView. Inflate builds
 * the layout and passes its root to bind, which throws a NullPointerException naming
 * rv_tool_function if that view is absent.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valledor.rtksurvey.R;

public final class FragmentToolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvToolFunction;

  public FragmentToolBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvToolFunction) {
    this.rootView = rootView;
    this.rvToolFunction = rvToolFunction;
  }

  /**
   * Declared to return View while the field is a LinearLayout, so callers needing LinearLayout
   * methods must cast.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at this step; attaching is done by addView below,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The only lookup, so any failure reports this id.
      id = R.id.rv_tool_function;
      RecyclerView rvToolFunction = rootView.findViewById(id);
      if (rvToolFunction == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise a ClassCastException is thrown.
      return new FragmentToolBinding((LinearLayout) rootView, rvToolFunction);
    }
    // Turns the id into its package:id/entry name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
