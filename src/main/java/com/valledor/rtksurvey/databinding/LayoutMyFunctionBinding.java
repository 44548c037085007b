/*
 * Binds the layout_my_function tree to twelve named child views, held next to its LinearLayout
 * root. The inflate overloads create the views and pass the root to bind. bind looks up every
 * child in a fixed order and builds the binding only when all twelve exist; otherwise it throws
 * naming the first one that was missing. The constructor stores what it is given, and getRoot
 * returns the root.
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
import androidx.cardview.widget.CardView;

import com.valledor.common.uiwidgets.SwitchButton;
import com.valledor.rtksurvey.R;

public final class LayoutMyFunctionBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final CardView cvAbout;

  public final CardView cvGlobalSettings;

  public final CardView cvLogout;

  public final CardView cvScanQrCode;

  public final LinearLayout llCloud;

  public final LinearLayout llCoordinateSystem;

  public final LinearLayout llDataManagement;

  public final LinearLayout llFontSize;

  public final LinearLayout llLanguageSelection;

  public final LinearLayout llUnit;

  /**
   * SwitchButton comes from the shared widget library; bind's lookup is assigned to this type, so
   * a view of another class under sbCloud throws ClassCastException.
   */
  public final SwitchButton sbCloud;

  /**
   * Declared as plain View, so any view class under viewAboutUnread is accepted.
   */
  public final View viewAboutUnread;

  @NonNull
  public static LayoutMyFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added to parent only when attachToParent is true, so a
   * null parent is only used on the false path.
   */
  @NonNull
  public static LayoutMyFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_my_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyFunctionBinding bind(@NonNull View rootView) {
    // id records which lookup is being tried. When a lookup returns null, control leaves the
    // nested ifs with id still pointing at that view, and the single throw below can name it.
    int id;
    // The labeled block contains no break statements; a failed lookup simply falls to its end. For
    // example, if cvAbout and cvGlobalSettings are found but cvLogout is null, id is R.id.cvLogout
    // and the later lookups never run.
    missingId: {
      id = R.id.cvAbout;
      CardView cvAbout = ViewBindings.findChildViewById(rootView, R.id.cvAbout);
      if (cvAbout != null) {
        id = R.id.cvGlobalSettings;
        CardView cvGlobalSettings = ViewBindings.findChildViewById(rootView, R.id.cvGlobalSettings);
        if (cvGlobalSettings != null) {
          id = R.id.cvLogout;
          CardView cvLogout = ViewBindings.findChildViewById(rootView, R.id.cvLogout);
          if (cvLogout != null) {
            id = R.id.cvScanQrCode;
            CardView cvScanQrCode = ViewBindings.findChildViewById(rootView, R.id.cvScanQrCode);
            if (cvScanQrCode != null) {
              id = R.id.llCloud;
              LinearLayout llCloud = ViewBindings.findChildViewById(rootView, R.id.llCloud);
              if (llCloud != null) {
                id = R.id.llCoordinateSystem;
                LinearLayout llCoordinateSystem = ViewBindings.findChildViewById(rootView, R.id.llCoordinateSystem);
                if (llCoordinateSystem != null) {
                  id = R.id.llDataManagement;
                  LinearLayout llDataManagement = ViewBindings.findChildViewById(rootView, R.id.llDataManagement);
                  if (llDataManagement != null) {
                    id = R.id.llFontSize;
                    LinearLayout llFontSize = ViewBindings.findChildViewById(rootView, R.id.llFontSize);
                    if (llFontSize != null) {
                      id = R.id.llLanguageSelection;
                      LinearLayout llLanguageSelection = ViewBindings.findChildViewById(rootView, R.id.llLanguageSelection);
                      if (llLanguageSelection != null) {
                        id = R.id.llUnit;
                        LinearLayout llUnit = ViewBindings.findChildViewById(rootView, R.id.llUnit);
                        if (llUnit != null) {
                          id = R.id.sbCloud;
                          SwitchButton sbCloud = ViewBindings.findChildViewById(rootView, R.id.sbCloud);
                          if (sbCloud != null) {
                            id = R.id.viewAboutUnread;
                            View viewAboutUnread = ViewBindings.findChildViewById(rootView, R.id.viewAboutUnread);
                            if (viewAboutUnread != null) {
                              // This line is reached only after all twelve lookups are non-null. A
                              // root that is not a LinearLayout throws ClassCastException here,
                              // after the lookups.
                              return new LayoutMyFunctionBinding((LinearLayout) rootView, cvAbout,
                                  cvGlobalSettings, cvLogout, cvScanQrCode, llCloud,
                                  llCoordinateSystem, llDataManagement, llFontSize,
                                  llLanguageSelection, llUnit, sbCloud, viewAboutUnread);
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // This line is reached only through a failed lookup. getResourceName turns the stored id into
    // its full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }

  /**
   * The constructor does not check its arguments. A caller that skips bind must supply views that
   * are all non-null and belong to this layout.
   */
  public LayoutMyFunctionBinding(@NonNull LinearLayout rootView, @NonNull CardView cvAbout,
      @NonNull CardView cvGlobalSettings, @NonNull CardView cvLogout,
      @NonNull CardView cvScanQrCode, @NonNull LinearLayout llCloud,
      @NonNull LinearLayout llCoordinateSystem, @NonNull LinearLayout llDataManagement,
      @NonNull LinearLayout llFontSize, @NonNull LinearLayout llLanguageSelection,
      @NonNull LinearLayout llUnit, @NonNull SwitchButton sbCloud,
      @NonNull View viewAboutUnread) {
    this.rootView = rootView;
    this.cvAbout = cvAbout;
    this.cvGlobalSettings = cvGlobalSettings;
    this.cvLogout = cvLogout;
    this.cvScanQrCode = cvScanQrCode;
    this.llCloud = llCloud;
    this.llCoordinateSystem = llCoordinateSystem;
    this.llDataManagement = llDataManagement;
    this.llFontSize = llFontSize;
    this.llLanguageSelection = llLanguageSelection;
    this.llUnit = llUnit;
    this.sbCloud = sbCloud;
    this.viewAboutUnread = viewAboutUnread;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
