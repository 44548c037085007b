/*
 * Binds the fragment_measure layout: a LinearLayout root holding a TabLayout and a ViewPager2.
 * inflate builds the tree and passes it to bind, which checks the tab strip before the pager and
 * throws with the first missing ID. The holder only exposes the two views; nothing here connects
 * the tabs to the pager.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.valledor.rtksurvey.R;

public final class FragmentMeasureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Material TabLayout for the title strip, held by a final public reference.
   */
  @NonNull
  public final TabLayout tlTitle;

  @NonNull
  public final ViewPager2 vpContent;

  /**
   * The two children have different types, so arguments cannot be swapped without a compile error.
   */
  public FragmentMeasureBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tlTitle,
      @NonNull ViewPager2 vpContent) {
    this.rootView = rootView;
    this.tlTitle = tlTitle;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach; the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the view is attached by addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeasureBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID set for the error below.
    int id;
    missingId: {
      // tl_title is checked before vp_content, so with both missing the error names tl_title.
      TabLayout tlTitle = ViewBindings.findChildViewById(rootView, R.id.tl_title);
      if (tlTitle == null) {
        id = R.id.tl_title;
        break missingId;
      }
      ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, R.id.vp_content);
      if (vpContent == null) {
        id = R.id.vp_content;
        break missingId;
      }
      // Requires the layout root to be a LinearLayout; other root types throw ClassCastException.
      return new FragmentMeasureBinding((LinearLayout) rootView, tlTitle, vpContent);
    }
    // Resource name of the first missing ID goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
