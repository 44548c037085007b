/*
 * Binds the fragment_map layout, which mixes plain views with seven included sub-layouts under a
 * LinearLayout root. bind looks up each ID in a fixed order; for an included layout it finds the
 * include root as a plain View and passes it at once to that layout's own bind, storing the nested
 * binding object instead of the view. The first ID not found stops the lookups and is reported by
 * name in a NullPointerException. inflate reads the layout and always ends in bind, so a holder
 * built through either entry point has all twelve child references set.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.valledor.appmodule.uiwidgets.CircularButtonView;
import com.valledor.rtksurvey.R;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularButtonView cbvExitNav;

  @NonNull
  public final FrameLayout flMap;

  /**
   * The seven Layout*Binding fields are nested holders for included layouts, each built by that
   * layout's own bind from the include root; their inner views are reached through them.
   */
  @NonNull
  public final LayoutEmptyViewLoadingBinding layoutLoading;

  @NonNull
  public final LayoutMapCameraLockBinding layoutMapCameraLock;

  @NonNull
  public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

  @NonNull
  public final LayoutMapElementControlBinding layoutMapElementControl;

  @NonNull
  public final LayoutMapPinModeBinding layoutMapPinMode;

  @NonNull
  public final LayoutMapSettingsBinding layoutMapSettings;

  @NonNull
  public final LayoutMapViewModeBinding layoutMapViewMode;

  /**
   * llContent and llPageIndicator share the LinearLayout type, so nothing but argument position
   * tells them apart in the constructor.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llPageIndicator;

  /**
   * ViewPager2 for the content pages; the same ID vp_content is also used in fragment_measure, but
   * each lookup is scoped to its own rootView.
   */
  @NonNull
  public final ViewPager2 vpContent;

  /**
   * Thirteen positional arguments: types differ for most, but swapping llContent and
   * llPageIndicator still compiles and silently binds the wrong views.
   */
  public FragmentMapBinding(@NonNull LinearLayout rootView,
      @NonNull CircularButtonView cbvExitNav, @NonNull FrameLayout flMap,
      @NonNull LayoutEmptyViewLoadingBinding layoutLoading,
      @NonNull LayoutMapCameraLockBinding layoutMapCameraLock,
      @NonNull LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
      @NonNull LayoutMapElementControlBinding layoutMapElementControl,
      @NonNull LayoutMapPinModeBinding layoutMapPinMode,
      @NonNull LayoutMapSettingsBinding layoutMapSettings,
      @NonNull LayoutMapViewModeBinding layoutMapViewMode, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llPageIndicator, @NonNull ViewPager2 vpContent) {
    this.rootView = rootView;
    this.cbvExitNav = cbvExitNav;
    this.flMap = flMap;
    this.layoutLoading = layoutLoading;
    this.layoutMapCameraLock = layoutMapCameraLock;
    this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
    this.layoutMapElementControl = layoutMapElementControl;
    this.layoutMapPinMode = layoutMapPinMode;
    this.layoutMapSettings = layoutMapSettings;
    this.layoutMapViewMode = layoutMapViewMode;
    this.llContent = llContent;
    this.llPageIndicator = llPageIndicator;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is only attached in the branch below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID set for the error below.
    int id;
    missingId: {
      // Order of checks is cbv_exit_nav, fl_map, then the seven includes from layout_loading to
      // layout_map_view_mode, then ll_content, ll_page_indicator, vp_content; the first missing
      // one is the only one reported.
      CircularButtonView cbvExitNav = ViewBindings.findChildViewById(rootView, R.id.cbv_exit_nav);
      if (cbvExitNav == null) {
        id = R.id.cbv_exit_nav;
        break missingId;
      }
      FrameLayout flMap = ViewBindings.findChildViewById(rootView, R.id.fl_map);
      if (flMap == null) {
        id = R.id.fl_map;
        break missingId;
      }
      // The include is found by its include ID as a plain View; the null check covers only the
      // include root, not the views inside it.
      View layoutLoading = ViewBindings.findChildViewById(rootView, R.id.layout_loading);
      if (layoutLoading == null) {
        id = R.id.layout_loading;
        break missingId;
      }
      // The nested bind runs before any later lookup, so an exception it raises for its own
      // contents surfaces here even if ll_content or vp_content are also missing.
      LayoutEmptyViewLoadingBinding binding_layoutLoading = LayoutEmptyViewLoadingBinding.bind(layoutLoading);
      View layoutMapCameraLock = ViewBindings.findChildViewById(rootView, R.id.layout_map_camera_lock);
      if (layoutMapCameraLock == null) {
        id = R.id.layout_map_camera_lock;
        break missingId;
      }
      LayoutMapCameraLockBinding binding_layoutMapCameraLock = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);
      View layoutMapCurrentPositioning = ViewBindings.findChildViewById(rootView, R.id.layout_map_current_positioning);
      if (layoutMapCurrentPositioning == null) {
        id = R.id.layout_map_current_positioning;
        break missingId;
      }
      LayoutMapCurrentPositioningBinding binding_layoutMapCurrentPositioning = LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning);
      View layoutMapElementControl = ViewBindings.findChildViewById(rootView, R.id.layout_map_element_control);
      if (layoutMapElementControl == null) {
        id = R.id.layout_map_element_control;
        break missingId;
      }
      LayoutMapElementControlBinding binding_layoutMapElementControl = LayoutMapElementControlBinding.bind(layoutMapElementControl);
      View layoutMapPinMode = ViewBindings.findChildViewById(rootView, R.id.layout_map_pin_mode);
      if (layoutMapPinMode == null) {
        id = R.id.layout_map_pin_mode;
        break missingId;
      }
      LayoutMapPinModeBinding binding_layoutMapPinMode = LayoutMapPinModeBinding.bind(layoutMapPinMode);
      View layoutMapSettings = ViewBindings.findChildViewById(rootView, R.id.layout_map_settings);
      if (layoutMapSettings == null) {
        id = R.id.layout_map_settings;
        break missingId;
      }
      LayoutMapSettingsBinding binding_layoutMapSettings = LayoutMapSettingsBinding.bind(layoutMapSettings);
      View layoutMapViewMode = ViewBindings.findChildViewById(rootView, R.id.layout_map_view_mode);
      if (layoutMapViewMode == null) {
        id = R.id.layout_map_view_mode;
        break missingId;
      }
      // Last of the nested bindings; the three remaining lookups are plain views stored directly.
      LayoutMapViewModeBinding binding_layoutMapViewMode = LayoutMapViewModeBinding.bind(layoutMapViewMode);
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, R.id.ll_content);
      if (llContent == null) {
        id = R.id.ll_content;
        break missingId;
      }
      LinearLayout llPageIndicator = ViewBindings.findChildViewById(rootView, R.id.ll_page_indicator);
      if (llPageIndicator == null) {
        id = R.id.ll_page_indicator;
        break missingId;
      }
      // A null here after all nested binds have succeeded still discards them, since nothing is
      // returned on the error path.
      ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, R.id.vp_content);
      if (vpContent == null) {
        id = R.id.vp_content;
        break missingId;
      }
      // Reached only when all twelve lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new FragmentMapBinding((LinearLayout) rootView, cbvExitNav, flMap,
          binding_layoutLoading, binding_layoutMapCameraLock, binding_layoutMapCurrentPositioning,
          binding_layoutMapElementControl, binding_layoutMapPinMode, binding_layoutMapSettings,
          binding_layoutMapViewMode, llContent, llPageIndicator, vpContent);
    }
    // Converts the first missing ID to its resource name; a failure inside a nested bind never
    // reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
