/*
 * Binds the item_sort_option layout, a lone TextView that serves as both root and tvContent.
 * inflate creates it, and bind wraps it without searching for children.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valledor.rtksurvey.R;

public final class ItemSortOptionBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView tvContent;

  public ItemSortOptionBinding(TextView rootView, TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  public final TextView getRootView() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ItemSortOptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSortOptionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, since parent is dereferenced only
    // on that branch.
    View root = inflater.inflate(R.layout.item_sort_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSortOptionBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvContent = (TextView) rootView;

    // Both fields end up referring to one view, so changing tvContent also changes the root
    // returned by getRoot.
    return new ItemSortOptionBinding((TextView) rootView, tvContent);
  }
}
