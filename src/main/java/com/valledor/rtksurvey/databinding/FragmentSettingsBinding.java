/*
 * Binds the settings fragment layout, a LinearLayout root, to its single RecyclerView. Inflate
 * builds the layout and passes its root to bind, which throws a NullPointerException naming
 * rv_settings_function if that view is absent.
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

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSettingsFunction;

  public FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSettingsFunction) {
    this.rootView = rootView;
    this.rvSettingsFunction = rvSettingsFunction;
  }

  /**
   * Declared to return View even though the root is stored as a LinearLayout, so callers needing
   * LinearLayout methods must cast.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here; attaching is done by addView below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With one view to find, the first missing id can only be this one.
      id = R.id.rv_settings_function;
      RecyclerView rvSettingsFunction = rootView.findViewById(id);
      if (rvSettingsFunction == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise a ClassCastException is thrown.
      return new FragmentSettingsBinding((LinearLayout) rootView, rvSettingsFunction);
    }
    // Turns the id into its package:id/entry name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
