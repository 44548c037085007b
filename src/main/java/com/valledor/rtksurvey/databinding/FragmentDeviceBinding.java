/*
 * Binds the fragment_device layout: an add icon, a RecyclerView, a SwitchSelectorView and a
 * StatusBarView under a LinearLayout root. inflate builds the tree and hands it to bind, which
 * checks each child in a fixed order and throws on the first one missing. The root can be read as
 * a LinearLayout through getRoot or as a plain View through b.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;
import com.valledor.rtksurvey.uiwidgets.SwitchSelectorView;

public final class FragmentDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeviceAdd;

  @NonNull
  public final RecyclerView rvDeviceLibrary;

  @NonNull
  public final SwitchSelectorView ssvBtModes;

  @NonNull
  public final StatusBarView statusBar;

  public FragmentDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDeviceAdd,
      @NonNull RecyclerView rvDeviceLibrary, @NonNull SwitchSelectorView ssvBtModes,
      @NonNull StatusBarView statusBar) {
    this.rootView = rootView;
    this.ivDeviceAdd = ivDeviceAdd;
    this.rvDeviceLibrary = rvDeviceLibrary;
    this.ssvBtModes = ssvBtModes;
    this.statusBar = statusBar;
  }

  /**
   * Declares LinearLayout as the return type, narrowing ViewBinding's View getRoot, so callers
   * holding this class get the LinearLayout without a cast.
   */
  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same rootView object as getRoot, typed as View.
   */
  @NonNull
  public final View b() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the actual attach happens in the branch below,
    // which calls addView on parent.
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID set for the error below.
    int id;
    missingId: {
      // Lookups run as iv_device_add, rv_device_library, ssv_bt_modes, status_bar; if the first
      // two are both missing, the error names iv_device_add.
      ImageView ivDeviceAdd = ViewBindings.findChildViewById(rootView, R.id.iv_device_add);
      if (ivDeviceAdd == null) {
        id = R.id.iv_device_add;
        break missingId;
      }
      RecyclerView rvDeviceLibrary = ViewBindings.findChildViewById(rootView, R.id.rv_device_library);
      if (rvDeviceLibrary == null) {
        id = R.id.rv_device_library;
        break missingId;
      }
      SwitchSelectorView ssvBtModes = ViewBindings.findChildViewById(rootView, R.id.ssv_bt_modes);
      if (ssvBtModes == null) {
        id = R.id.ssv_bt_modes;
        break missingId;
      }
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, R.id.status_bar);
      if (statusBar == null) {
        id = R.id.status_bar;
        break missingId;
      }
      // Built only after all four children are found; the cast requires the layout root to be a
      // LinearLayout.
      return new FragmentDeviceBinding((LinearLayout) rootView, ivDeviceAdd, rvDeviceLibrary,
          ssvBtModes, statusBar);
    }
    // Turns the first missing ID into its full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
