/*
 * Holds typed references to seventeen children of the activity_global_settings layout: one save
 * Button, ten LabeledFieldView widgets, three SwitchButton widgets and three TextView labels,
 * under a RelativeLayout root. Either inflate overload builds the tree from the layout resource
 * and passes its root to bind. bind looks each child up by id in a fixed order and feeds the
 * results to the constructor, which only stores them. If any id has no matching view, bind throws
 * instead of returning a binding, so every field of a returned binding is non-null. The binding
 * has no state beyond these final references.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.common.uiwidgets.SwitchButton;
import com.valledor.rtksurvey.R;

public final class ActivityGlobalSettingsBinding implements ViewBinding {
  /**
   * The same object is exposed as a RelativeLayout by getRootView and as a View by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSave;

  /**
   * The ten LabeledFieldView fields use a widget class from a separate module; this binding only
   * holds the references and sets nothing on them.
   */
  @NonNull
  public final LabeledFieldView lfvElevationType;

  @NonNull
  public final LabeledFieldView lfvGpsMode;

  @NonNull
  public final LabeledFieldView lfvMapEngine;

  @NonNull
  public final LabeledFieldView lfvMapSource;

  @NonNull
  public final LabeledFieldView lfvMapsforgeTheme;

  @NonNull
  public final LabeledFieldView lfvMapsforgeThemeFilePath;

  @NonNull
  public final LabeledFieldView lfvMapsforgeVtmTheme;

  @NonNull
  public final LabeledFieldView lfvMapsforgeVtmThemeFilePath;

  @NonNull
  public final LabeledFieldView lfvMbtilesRasterFilePath;

  @NonNull
  public final LabeledFieldView lfvMbtilesVectorFilePath;

  /**
   * The three SwitchButton fields and the three TextView fields are independent references;
   * nothing in this class links a switch to a label.
   */
  @NonNull
  public final SwitchButton sbAutoConnectBtDevices;

  @NonNull
  public final SwitchButton sbAutoConnectDiffServices;

  @NonNull
  public final SwitchButton sbMockLocation;

  @NonNull
  public final TextView tvAutoConnectBtDevices;

  @NonNull
  public final TextView tvAutoConnectDiffServices;

  @NonNull
  public final TextView tvMockLocation;

  /**
   * Keeps the references exactly as given. Nothing here checks that they come from rootView's
   * tree; bind is what ensures that, so a direct caller must pass views from the same layout.
   */
  public ActivityGlobalSettingsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave,
      @NonNull LabeledFieldView lfvElevationType, @NonNull LabeledFieldView lfvGpsMode,
      @NonNull LabeledFieldView lfvMapEngine, @NonNull LabeledFieldView lfvMapSource,
      @NonNull LabeledFieldView lfvMapsforgeTheme,
      @NonNull LabeledFieldView lfvMapsforgeThemeFilePath,
      @NonNull LabeledFieldView lfvMapsforgeVtmTheme,
      @NonNull LabeledFieldView lfvMapsforgeVtmThemeFilePath,
      @NonNull LabeledFieldView lfvMbtilesRasterFilePath,
      @NonNull LabeledFieldView lfvMbtilesVectorFilePath,
      @NonNull SwitchButton sbAutoConnectBtDevices,
      @NonNull SwitchButton sbAutoConnectDiffServices, @NonNull SwitchButton sbMockLocation,
      @NonNull TextView tvAutoConnectBtDevices, @NonNull TextView tvAutoConnectDiffServices,
      @NonNull TextView tvMockLocation) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.lfvElevationType = lfvElevationType;
    this.lfvGpsMode = lfvGpsMode;
    this.lfvMapEngine = lfvMapEngine;
    this.lfvMapSource = lfvMapSource;
    this.lfvMapsforgeTheme = lfvMapsforgeTheme;
    this.lfvMapsforgeThemeFilePath = lfvMapsforgeThemeFilePath;
    this.lfvMapsforgeVtmTheme = lfvMapsforgeVtmTheme;
    this.lfvMapsforgeVtmThemeFilePath = lfvMapsforgeVtmThemeFilePath;
    this.lfvMbtilesRasterFilePath = lfvMbtilesRasterFilePath;
    this.lfvMbtilesVectorFilePath = lfvMbtilesVectorFilePath;
    this.sbAutoConnectBtDevices = sbAutoConnectBtDevices;
    this.sbAutoConnectDiffServices = sbAutoConnectDiffServices;
    this.sbMockLocation = sbMockLocation;
    this.tvAutoConnectBtDevices = tvAutoConnectBtDevices;
    this.tvAutoConnectDiffServices = tvAutoConnectDiffServices;
    this.tvMockLocation = tvMockLocation;
  }

  /**
   * Returns the root with its concrete RelativeLayout type. getRoot() returns the same object as a View.
   */
  @NonNull
  public final RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Implements ViewBinding by returning the root widened to View.
    return rootView;
  }

  @NonNull
  public static ActivityGlobalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlobalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only for layout params. Attaching is left false so that the call
    // returns the layout's root, not the parent, which bind needs to search.
    View root = inflater.inflate(R.layout.activity_global_settings, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlobalSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // A break from any check below jumps out of this labeled block, past the constructor call, to
    // the throw at the end; id then still holds the value that failed.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.lfv_elevation_type;
      // findChildViewById is generic, so the cast to LabeledFieldView happens at this assignment:
      // a view with this id but of another class throws ClassCastException here instead of
      // returning null.
      LabeledFieldView lfvElevationType = ViewBindings.findChildViewById(rootView, id);
      if (lfvElevationType == null) {
        break missingId;
      }

      id = R.id.lfv_gps_mode;
      LabeledFieldView lfvGpsMode = ViewBindings.findChildViewById(rootView, id);
      if (lfvGpsMode == null) {
        break missingId;
      }

      id = R.id.lfv_map_engine;
      LabeledFieldView lfvMapEngine = ViewBindings.findChildViewById(rootView, id);
      if (lfvMapEngine == null) {
        break missingId;
      }

      id = R.id.lfv_map_source;
      LabeledFieldView lfvMapSource = ViewBindings.findChildViewById(rootView, id);
      if (lfvMapSource == null) {
        break missingId;
      }

      id = R.id.lfv_mapsforge_theme;
      LabeledFieldView lfvMapsforgeTheme = ViewBindings.findChildViewById(rootView, id);
      if (lfvMapsforgeTheme == null) {
        break missingId;
      }

      id = R.id.lfv_mapsforge_theme_file_path;
      LabeledFieldView lfvMapsforgeThemeFilePath = ViewBindings.findChildViewById(rootView, id);
      if (lfvMapsforgeThemeFilePath == null) {
        break missingId;
      }

      id = R.id.lfv_mapsforge_vtm_theme;
      LabeledFieldView lfvMapsforgeVtmTheme = ViewBindings.findChildViewById(rootView, id);
      if (lfvMapsforgeVtmTheme == null) {
        break missingId;
      }

      id = R.id.lfv_mapsforge_vtm_theme_file_path;
      LabeledFieldView lfvMapsforgeVtmThemeFilePath = ViewBindings.findChildViewById(rootView, id);
      if (lfvMapsforgeVtmThemeFilePath == null) {
        break missingId;
      }

      id = R.id.lfv_mbtiles_raster_file_path;
      LabeledFieldView lfvMbtilesRasterFilePath = ViewBindings.findChildViewById(rootView, id);
      if (lfvMbtilesRasterFilePath == null) {
        break missingId;
      }

      id = R.id.lfv_mbtiles_vector_file_path;
      LabeledFieldView lfvMbtilesVectorFilePath = ViewBindings.findChildViewById(rootView, id);
      if (lfvMbtilesVectorFilePath == null) {
        break missingId;
      }

      id = R.id.sb_auto_connect_bt_devices;
      SwitchButton sbAutoConnectBtDevices = ViewBindings.findChildViewById(rootView, id);
      if (sbAutoConnectBtDevices == null) {
        break missingId;
      }

      id = R.id.sb_auto_connect_diff_services;
      SwitchButton sbAutoConnectDiffServices = ViewBindings.findChildViewById(rootView, id);
      if (sbAutoConnectDiffServices == null) {
        break missingId;
      }

      id = R.id.sb_mock_location;
      SwitchButton sbMockLocation = ViewBindings.findChildViewById(rootView, id);
      if (sbMockLocation == null) {
        break missingId;
      }

      id = R.id.tv_auto_connect_bt_devices;
      TextView tvAutoConnectBtDevices = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoConnectBtDevices == null) {
        break missingId;
      }

      id = R.id.tv_auto_connect_diff_services;
      TextView tvAutoConnectDiffServices = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoConnectDiffServices == null) {
        break missingId;
      }

      id = R.id.tv_mock_location;
      TextView tvMockLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvMockLocation == null) {
        break missingId;
      }

      // Runs only after all seventeen lookups succeed. The cast expects the layout's root to be a
      // RelativeLayout and throws ClassCastException if it is not.
      return new ActivityGlobalSettingsBinding((RelativeLayout) rootView, btnSave,
          lfvElevationType, lfvGpsMode, lfvMapEngine, lfvMapSource, lfvMapsforgeTheme,
          lfvMapsforgeThemeFilePath, lfvMapsforgeVtmTheme, lfvMapsforgeVtmThemeFilePath,
          lfvMbtilesRasterFilePath, lfvMbtilesVectorFilePath, sbAutoConnectBtDevices,
          sbAutoConnectDiffServices, sbMockLocation, tvAutoConnectBtDevices,
          tvAutoConnectDiffServices, tvMockLocation);
    }
    // getResourceName turns the failed numeric id into a "package:type/entry" name, e.g. one
    // ending in "id/tv_mock_location" when that view is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so code that guards
    // against a missing view has to catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
