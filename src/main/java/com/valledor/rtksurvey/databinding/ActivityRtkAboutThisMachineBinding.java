/*
 * Collects the views of the activity_rtk_about_this_machine layout, under a LinearLayout root,
 * into a binding with fifteen LabeledFieldView fields and one inner LinearLayout. The two inflate
 * overloads create the tree from the resource and pass its root to bind, and bind may also be
 * given a root built elsewhere. bind resolves the sixteen children by id one after another. It
 * either throws on the first missing one or constructs the binding with all of them. After
 * construction the fields never change, so each binding belongs to exactly one inflated tree.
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

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class ActivityRtkAboutThisMachineBinding implements ViewBinding {
  /**
   * The root is private; getRoot returns it as a LinearLayout and b returns the very same object
   * as a View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public final fields let callers reach each view directly; the values can be read but never
   * reassigned.
   */
  @NonNull
  public final LabeledFieldView lfvCameraPreview;

  @NonNull
  public final LabeledFieldView lfvCheckForUpdates;

  @NonNull
  public final LabeledFieldView lfvDebug;

  @NonNull
  public final LabeledFieldView lfvDeviceCsq;

  @NonNull
  public final LabeledFieldView lfvDeviceHardWareVer;

  @NonNull
  public final LabeledFieldView lfvDeviceIccid;

  @NonNull
  public final LabeledFieldView lfvDeviceId;

  @NonNull
  public final LabeledFieldView lfvDeviceImei;

  @NonNull
  public final LabeledFieldView lfvDeviceNtripStatus;

  @NonNull
  public final LabeledFieldView lfvDeviceNumberOfSatellites;

  @NonNull
  public final LabeledFieldView lfvDeviceQoe;

  @NonNull
  public final LabeledFieldView lfvDeviceRtkStatus;

  @NonNull
  public final LabeledFieldView lfvDeviceSdCardCapacity;

  @NonNull
  public final LabeledFieldView lfvDeviceType;

  @NonNull
  public final LabeledFieldView lfvRestoreFactorySettings;

  /**
   * This is the only child kept as a plain LinearLayout rather than a LabeledFieldView, so bind
   * casts it to LinearLayout.
   */
  @NonNull
  public final LinearLayout llRtkStatus;

  /**
   * Sixteen views follow rootView in the same order as the fields. Fifteen share one type, so
   * swapped arguments compile without complaint and only show up as wrong views at run time.
   */
  public ActivityRtkAboutThisMachineBinding(@NonNull LinearLayout rootView,
      @NonNull LabeledFieldView lfvCameraPreview, @NonNull LabeledFieldView lfvCheckForUpdates,
      @NonNull LabeledFieldView lfvDebug, @NonNull LabeledFieldView lfvDeviceCsq,
      @NonNull LabeledFieldView lfvDeviceHardWareVer, @NonNull LabeledFieldView lfvDeviceIccid,
      @NonNull LabeledFieldView lfvDeviceId, @NonNull LabeledFieldView lfvDeviceImei,
      @NonNull LabeledFieldView lfvDeviceNtripStatus,
      @NonNull LabeledFieldView lfvDeviceNumberOfSatellites,
      @NonNull LabeledFieldView lfvDeviceQoe, @NonNull LabeledFieldView lfvDeviceRtkStatus,
      @NonNull LabeledFieldView lfvDeviceSdCardCapacity, @NonNull LabeledFieldView lfvDeviceType,
      @NonNull LabeledFieldView lfvRestoreFactorySettings, @NonNull LinearLayout llRtkStatus) {
    // These are plain assignments with no null checks; nulls are excluded only because bind
    // rejects missing views before calling here.
    this.rootView = rootView;
    this.lfvCameraPreview = lfvCameraPreview;
    this.lfvCheckForUpdates = lfvCheckForUpdates;
    this.lfvDebug = lfvDebug;
    this.lfvDeviceCsq = lfvDeviceCsq;
    this.lfvDeviceHardWareVer = lfvDeviceHardWareVer;
    this.lfvDeviceIccid = lfvDeviceIccid;
    this.lfvDeviceId = lfvDeviceId;
    this.lfvDeviceImei = lfvDeviceImei;
    this.lfvDeviceNtripStatus = lfvDeviceNtripStatus;
    this.lfvDeviceNumberOfSatellites = lfvDeviceNumberOfSatellites;
    this.lfvDeviceQoe = lfvDeviceQoe;
    this.lfvDeviceRtkStatus = lfvDeviceRtkStatus;
    this.lfvDeviceSdCardCapacity = lfvDeviceSdCardCapacity;
    this.lfvDeviceType = lfvDeviceType;
    this.lfvRestoreFactorySettings = lfvRestoreFactorySettings;
    this.llRtkStatus = llRtkStatus;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View b() {
    return rootView;
  }

  /**
   * One-argument form with no parent and no attach, so the root gets no parent layout parameters.
   */
  @NonNull
  public static ActivityRtkAboutThisMachineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while keeping attachToRoot false gives the root layout parameters from parent
   * yet returns the layout itself. When attachToParent is true the root is then added to parent,
   * which must not be null.
   */
  @NonNull
  public static ActivityRtkAboutThisMachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rtk_about_this_machine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view throws after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRtkAboutThisMachineBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves the block with its id in "id".
    int id;
    // The sixteen lookups run in declaration order. Each assigns id before searching, so the code
    // after the block always knows which lookup failed.
    missingId: {
      id = R.id.lfvCameraPreview;
      // findChildViewById searches among rootView's descendants. A null result means no view with
      // this id exists in that tree.
      LabeledFieldView lfvCameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (lfvCameraPreview == null) {
        break missingId;
      }

      id = R.id.lfvCheckForUpdates;
      LabeledFieldView lfvCheckForUpdates = ViewBindings.findChildViewById(rootView, id);
      if (lfvCheckForUpdates == null) {
        break missingId;
      }

      id = R.id.lfvDebug;
      LabeledFieldView lfvDebug = ViewBindings.findChildViewById(rootView, id);
      if (lfvDebug == null) {
        break missingId;
      }

      id = R.id.lfvDeviceCsq;
      LabeledFieldView lfvDeviceCsq = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeviceCsq == null) {
        break missingId;
      }

      id = R.id.lfvDeviceHardWareVer;
      LabeledFieldView lfvDeviceHardWareVer = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeviceHardWareVer == null) {
        break missingId;
      }

      id = R.id.lfvDeviceIccid;
      LabeledFieldView lfvDeviceIccid = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeviceIccid == null) {
        break missingId;
      }

      id = R.id.lfvDeviceId;
      LabeledFieldView lfvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeviceId == null) {
        break missingId;
      }

      id = R.id.lfvDeviceImei;
      LabeledFieldView lfvDeviceImei = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeviceImei == null) {
        break missingId;
      }

      id = R.id.lfvDeviceNtripStatus;
      LabeledFieldView lfvDeviceNtripStatus = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeviceNtripStatus == null) {
        break missingId;
      }

      id = R.id.lfvDeviceNumberOfSatellites;
      LabeledFieldView lfvDeviceNumberOfSatellites = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeviceNumberOfSatellites == null) {
        break missingId;
      }

      id = R.id.lfvDeviceQoe;
      LabeledFieldView lfvDeviceQoe = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeviceQoe == null) {
        break missingId;
      }

      id = R.id.lfvDeviceRtkStatus;
      LabeledFieldView lfvDeviceRtkStatus = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeviceRtkStatus == null) {
        break missingId;
      }

      id = R.id.lfvDeviceSdCardCapacity;
      LabeledFieldView lfvDeviceSdCardCapacity = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeviceSdCardCapacity == null) {
        break missingId;
      }

      id = R.id.lfvDeviceType;
      LabeledFieldView lfvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeviceType == null) {
        break missingId;
      }

      id = R.id.lfvRestoreFactorySettings;
      LabeledFieldView lfvRestoreFactorySettings = ViewBindings.findChildViewById(rootView, id);
      if (lfvRestoreFactorySettings == null) {
        break missingId;
      }

      // This is the last check. If only llRtkStatus were missing, all fifteen LabeledFieldView
      // lookups pass and the exception names this id.
      id = R.id.llRtkStatus;
      LinearLayout llRtkStatus = ViewBindings.findChildViewById(rootView, id);
      if (llRtkStatus == null) {
        break missingId;
      }

      // This return is reached only with all sixteen children found. The root must be a
      // LinearLayout, or the cast throws ClassCastException.
      return new ActivityRtkAboutThisMachineBinding((LinearLayout) rootView, lfvCameraPreview,
          lfvCheckForUpdates, lfvDebug, lfvDeviceCsq, lfvDeviceHardWareVer, lfvDeviceIccid,
          lfvDeviceId, lfvDeviceImei, lfvDeviceNtripStatus, lfvDeviceNumberOfSatellites,
          lfvDeviceQoe, lfvDeviceRtkStatus, lfvDeviceSdCardCapacity, lfvDeviceType,
          lfvRestoreFactorySettings, llRtkStatus);
    }
    // Converts the failing id into its resource name for the message. A nameless id would make
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking lfvDeviceImei yields "Missing required view with ID: "
    // followed by that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
