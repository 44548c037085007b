/*
 * Binds the layout_switch_selector tree, a CardView root holding a background view and two option
 * labels. Inflation always passes through bind. bind looks up backgroundView, tvOption1 and
 * tvOption2 in that order and throws naming the first missing one, so a returned binding has all
 * three views.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valledor.rtksurvey.R;

public final class LayoutSwitchSelectorBinding implements ViewBinding {

  private final CardView rootView;

  /**
   * Typed as plain View, so backgroundView accepts a view of any class as long as its id matches.
   */
  public final View backgroundView;

  public final TextView tvOption1;

  public final TextView tvOption2;

  @NonNull
  public static LayoutSwitchSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching and is added to parent only when attachToParent is
   * true. Either way, the tree is then passed to bind.
   */
  @NonNull
  public static LayoutSwitchSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_switch_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSwitchSelectorBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so the throw below reports the view that was absent.
    int id;
    // The block has no break statements; a null lookup falls to its end. For example, if tvOption1
    // is missing, id is R.id.tvOption1 and tvOption2 is never searched.
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, R.id.backgroundView);
      if (backgroundView != null) {
        id = R.id.tvOption1;
        TextView tvOption1 = ViewBindings.findChildViewById(rootView, R.id.tvOption1);
        if (tvOption1 != null) {
          id = R.id.tvOption2;
          TextView tvOption2 = ViewBindings.findChildViewById(rootView, R.id.tvOption2);
          if (tvOption2 != null) {
            // The root must be a CardView; any other class throws ClassCastException here, after
            // all three lookups have succeeded.
            return new LayoutSwitchSelectorBinding((CardView) rootView, backgroundView, tvOption1,
                tvOption2);
          }
        }
      }
    }
    // This line is reached only when one of the three lookups returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }

  public LayoutSwitchSelectorBinding(@NonNull CardView rootView, @NonNull View backgroundView,
      @NonNull TextView tvOption1, @NonNull TextView tvOption2) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.tvOption1 = tvOption1;
    this.tvOption2 = tvOption2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
