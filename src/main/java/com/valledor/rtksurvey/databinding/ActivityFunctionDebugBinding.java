/*
 * Holds typed references to the root RelativeLayout and the thirteen Button children of the
 * activity_function_debug layout, so callers can reach them without repeated lookups. The usual
 * path starts at either inflate overload, which builds the view tree from the layout resource and
 * hands its root to bind. bind finds every button by id under that root and passes all of them to
 * the constructor. Because bind throws at the first absent id, callers get either a complete
 * binding or an exception, never a partial one. After construction every field is final and only
 * read.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.rtksurvey.R;

public final class ActivityFunctionDebugBinding implements ViewBinding {
  /**
   * Root of the bound tree; getRootView and getRoot both return this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnArDebug;

  @NonNull
  public final Button btnComplexRadioDebug;

  @NonNull
  public final Button btnDataSharingDebug;

  @NonNull
  public final Button btnDownloadFileDebug;

  @NonNull
  public final Button btnElevationCurveDebug;

  @NonNull
  public final Button btnHelloArDebug;

  @NonNull
  public final Button btnMaplibreDebug;

  @NonNull
  public final Button btnMapsforgeDebug;

  @NonNull
  public final Button btnMapsforgeVtmDebug;

  @NonNull
  public final Button btnMbtilesBitmapDebug;

  @NonNull
  public final Button btnMbtilesMvtDebug;

  @NonNull
  public final Button btnUnitViewDebug;

  @NonNull
  public final Button btnWebViewDebug;

  /**
   * Stores the given references without checking that they belong to rootView's tree. bind is the
   * method that establishes that link, so direct callers must pass matching views themselves.
   */
  public ActivityFunctionDebugBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnArDebug, @NonNull Button btnComplexRadioDebug,
      @NonNull Button btnDataSharingDebug, @NonNull Button btnDownloadFileDebug,
      @NonNull Button btnElevationCurveDebug, @NonNull Button btnHelloArDebug,
      @NonNull Button btnMaplibreDebug, @NonNull Button btnMapsforgeDebug,
      @NonNull Button btnMapsforgeVtmDebug, @NonNull Button btnMbtilesBitmapDebug,
      @NonNull Button btnMbtilesMvtDebug, @NonNull Button btnUnitViewDebug,
      @NonNull Button btnWebViewDebug) {
    this.rootView = rootView;
    this.btnArDebug = btnArDebug;
    this.btnComplexRadioDebug = btnComplexRadioDebug;
    this.btnDataSharingDebug = btnDataSharingDebug;
    this.btnDownloadFileDebug = btnDownloadFileDebug;
    this.btnElevationCurveDebug = btnElevationCurveDebug;
    this.btnHelloArDebug = btnHelloArDebug;
    this.btnMaplibreDebug = btnMaplibreDebug;
    this.btnMapsforgeDebug = btnMapsforgeDebug;
    this.btnMapsforgeVtmDebug = btnMapsforgeVtmDebug;
    this.btnMbtilesBitmapDebug = btnMbtilesBitmapDebug;
    this.btnMbtilesMvtDebug = btnMbtilesMvtDebug;
    this.btnUnitViewDebug = btnUnitViewDebug;
    this.btnWebViewDebug = btnWebViewDebug;
  }

  @NonNull
  public final RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Satisfies ViewBinding by returning the root widened to View, so code written against the
    // interface can use any binding's root.
    return rootView;
  }

  @NonNull
  public static ActivityFunctionDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a container, and passing
    // false keeps the null parent from ever being touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFunctionDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can get layout params suited to it. Attaching stays
    // false here so that inflate returns the layout's own root rather than the parent, which is
    // what bind needs; adding to the parent happens below instead.
    View root = inflater.inflate(R.layout.activity_function_debug, parent, false);
    // attachToParent true requires a non-null parent, because parent.addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFunctionDebugBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor call and landing
    // on the error path below with id still holding the id that was not found.
    missingId: {
      id = R.id.btn_ar_debug;
      Button btnArDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnArDebug == null) {
        break missingId;
      }

      id = R.id.btn_complex_radio_debug;
      Button btnComplexRadioDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnComplexRadioDebug == null) {
        break missingId;
      }

      id = R.id.btn_data_sharing_debug;
      Button btnDataSharingDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnDataSharingDebug == null) {
        break missingId;
      }

      id = R.id.btn_download_file_debug;
      Button btnDownloadFileDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadFileDebug == null) {
        break missingId;
      }

      id = R.id.btn_elevation_curve_debug;
      Button btnElevationCurveDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnElevationCurveDebug == null) {
        break missingId;
      }

      id = R.id.btn_hello_ar_debug;
      Button btnHelloArDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnHelloArDebug == null) {
        break missingId;
      }

      id = R.id.btn_maplibre_debug;
      Button btnMaplibreDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnMaplibreDebug == null) {
        break missingId;
      }

      id = R.id.btn_mapsforge_debug;
      Button btnMapsforgeDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnMapsforgeDebug == null) {
        break missingId;
      }

      id = R.id.btn_mapsforge_vtm_debug;
      Button btnMapsforgeVtmDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnMapsforgeVtmDebug == null) {
        break missingId;
      }

      id = R.id.btn_mbtiles_bitmap_debug;
      Button btnMbtilesBitmapDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnMbtilesBitmapDebug == null) {
        break missingId;
      }

      id = R.id.btn_mbtiles_mvt_debug;
      Button btnMbtilesMvtDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnMbtilesMvtDebug == null) {
        break missingId;
      }

      id = R.id.btn_unit_view_debug;
      Button btnUnitViewDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnUnitViewDebug == null) {
        break missingId;
      }

      id = R.id.btn_web_view_debug;
      Button btnWebViewDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnWebViewDebug == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast expects the root to be a
      // RelativeLayout and throws ClassCastException otherwise.
      return new ActivityFunctionDebugBinding((RelativeLayout) rootView, btnArDebug,
          btnComplexRadioDebug, btnDataSharingDebug, btnDownloadFileDebug, btnElevationCurveDebug,
          btnHelloArDebug, btnMaplibreDebug, btnMapsforgeDebug, btnMapsforgeVtmDebug,
          btnMbtilesBitmapDebug, btnMbtilesMvtDebug, btnUnitViewDebug, btnWebViewDebug);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" name, so if
    // btn_web_view_debug were absent the message would end in "id/btn_web_view_debug".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
