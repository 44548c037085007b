/*
 * Inflates fragment_all_project and binds its one RecyclerView, rv_project, alongside the
 * LinearLayout root. Both inflate overloads end in bind, which either returns a complete holder or
 * throws naming the missing ID.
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

public final class FragmentAllProjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvProject;

  /**
   * Takes views that have already been found; only bind checks them first, so direct callers must
   * pass the right children themselves.
   */
  public FragmentAllProjectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvProject) {
    this.rootView = rootView;
    this.rvProject = rvProject;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so root layout
    // attributes may be dropped; use the three-argument form when the view will live in a
    // ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_all_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllProjectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID set for the error below.
    int id;
    missingId: {
      // Only views below rootView are searched, so the root itself carrying this ID would not
      // satisfy the lookup.
      RecyclerView rvProject = ViewBindings.findChildViewById(rootView, R.id.rv_project);
      if (rvProject == null) {
        id = R.id.rv_project;
        break missingId;
      }

      return new FragmentAllProjectBinding((LinearLayout) rootView, rvProject);
    }
    // Reached only through break missingId, with id set to rv_project.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
