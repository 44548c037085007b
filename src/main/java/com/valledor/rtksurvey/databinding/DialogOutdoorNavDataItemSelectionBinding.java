/*
 * Gives typed access to the children of a dialog layout whose root is a RelativeLayout: a close
 * FrameLayout, a RecyclerView, two TextViews and a VerticalStepView. Both inflate overloads build
 * the view tree and hand it to bind, which finds every required child by ID before calling the
 * constructor. bind can also wrap a tree inflated elsewhere. The object only holds view
 * references, each set once.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valledor.common.uiwidgets.VerticalStepView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class DialogOutdoorNavDataItemSelectionBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FrameLayout flClose;

  public final RecyclerView rvDataItemOption;

  public final TextView tvDataItemTitle;

  public final TextView tvTitle;

  public final VerticalStepView vsvSelectedProgress;

  public DialogOutdoorNavDataItemSelectionBinding(RelativeLayout rootView,
      FrameLayout flClose, RecyclerView rvDataItemOption,
      TextView tvDataItemTitle, TextView tvTitle,
      VerticalStepView vsvSelectedProgress) {
    this.rootView = rootView;
    this.flClose = flClose;
    this.rvDataItemOption = rvDataItemOption;
    this.tvDataItemTitle = tvDataItemTitle;
    this.tvTitle = tvTitle;
    this.vsvSelectedProgress = vsvSelectedProgress;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static DialogOutdoorNavDataItemSelectionBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogOutdoorNavDataItemSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout parameters for the root; attaching
    // happens below, and when attachToParent is true a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_outdoor_nav_data_item_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogOutdoorNavDataItemSelectionBinding bind(View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so breaking out leaves id naming the view
    // that was not found; when several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.fl_close;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.rv_data_item_option;
      RecyclerView rvDataItemOption = ViewBindings.findChildViewById(rootView, id);
      if (rvDataItemOption == null) {
        break missingId;
      }

      id = R.id.tv_data_item_title;
      TextView tvDataItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDataItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vsv_selected_progress;
      VerticalStepView vsvSelectedProgress =
          ViewBindings.findChildViewById(rootView, id);
      if (vsvSelectedProgress == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root that is not a RelativeLayout
      // fails here with ClassCastException.
      return new DialogOutdoorNavDataItemSelectionBinding((RelativeLayout) rootView, flClose,
          rvDataItemOption, tvDataItemTitle, tvTitle, vsvSelectedProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
