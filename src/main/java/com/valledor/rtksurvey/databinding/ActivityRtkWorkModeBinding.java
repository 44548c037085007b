/*
 * Binds the activity_rtk_work_mode layout to eight typed view fields plus its RelativeLayout root.
 * inflate builds the tree and bind then checks each required id in a fixed order, from btn_save to
 * tv_title. It stops at the first id with no view and throws; if all are found, it builds the
 * binding. Callers read the public fields directly, and getRoot gives the view to show or attach.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledor.rtksurvey.R;

public final class ActivityRtkWorkModeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it has the type bind casts the root to, so the layout must start with a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etScrsHeight;

  @NonNull
  public final EditText etScrsLatitude;

  @NonNull
  public final EditText etScrsLongitude;

  @NonNull
  public final LinearLayout llSpecifyCoordinateReferenceStation;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final TextView spinnerWorkMode;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns each view once, with no checks; instances built here rather than through bind carry
   * whatever views the caller passes.
   */
  public ActivityRtkWorkModeBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave,
      @NonNull EditText etScrsHeight, @NonNull EditText etScrsLatitude,
      @NonNull EditText etScrsLongitude, @NonNull LinearLayout llSpecifyCoordinateReferenceStation,
      @NonNull NestedScrollView nsvContent, @NonNull TextView spinnerWorkMode,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etScrsHeight = etScrsHeight;
    this.etScrsLatitude = etScrsLatitude;
    this.etScrsLongitude = etScrsLongitude;
    this.llSpecifyCoordinateReferenceStation = llSpecifyCoordinateReferenceStation;
    this.nsvContent = nsvContent;
    this.spinnerWorkMode = spinnerWorkMode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRtkWorkModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching, so no
    // LayoutParams are built for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRtkWorkModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs LayoutParams; the inflater never attaches, because attaching is
    // handled just below.
    View root = inflater.inflate(R.layout.activity_rtk_work_mode, parent, false);
    // A true flag with a null parent fails in addView with NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRtkWorkModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The order of these checks decides which id the error reports when several views are absent;
    // with et_scrs_latitude and tv_title both absent, only et_scrs_latitude is named.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_scrs_height;
      EditText etScrsHeight = ViewBindings.findChildViewById(rootView, id);
      if (etScrsHeight == null) {
        break missingId;
      }

      id = R.id.et_scrs_latitude;
      EditText etScrsLatitude = ViewBindings.findChildViewById(rootView, id);
      if (etScrsLatitude == null) {
        break missingId;
      }

      id = R.id.et_scrs_longitude;
      EditText etScrsLongitude = ViewBindings.findChildViewById(rootView, id);
      if (etScrsLongitude == null) {
        break missingId;
      }

      id = R.id.ll_specify_coordinate_reference_station;
      LinearLayout llSpecifyCoordinateReferenceStation = ViewBindings.findChildViewById(rootView, id);
      if (llSpecifyCoordinateReferenceStation == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.spinner_work_mode;
      // findChildViewById returns its result through an unchecked generic cast, so if the view
      // under spinner_work_mode is not a TextView, a ClassCastException is thrown at this
      // assignment, not a missing-view error.
      TextView spinnerWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerWorkMode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so it throws ClassCastException if the layout's top view
      // is of another type.
      return new ActivityRtkWorkModeBinding((RelativeLayout) rootView, btnSave, etScrsHeight,
          etScrsLatitude, etScrsLongitude, llSpecifyCoordinateReferenceStation, nsvContent,
          spinnerWorkMode, tvTitle);
    }
    // The message carries the full resource name, package:type/entry, built from the last id
    // tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
