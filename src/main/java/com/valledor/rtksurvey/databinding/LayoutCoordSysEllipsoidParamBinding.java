/*
 * Binds the ellipsoid parameter layout to typed references: fifteen LabeledFieldView fields, a
 * nested LinearLayout, a TitleActionView and a TextView, under a LinearLayout root. inflate always
 * ends in bind, which resolves all eighteen child IDs one after another in declaration order and
 * passes them to the constructor in that same order. A single absent ID ends the search and
 * becomes a NullPointerException, so a returned binding always holds every view.
 */
package com.valledor.rtksurvey.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.appmodule.uiwidgets.TitleActionView;
import com.valledor.rtksurvey.R;
import androidx.viewbinding.ViewBindings;

public final class LayoutCoordSysEllipsoidParamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor, so a binding's references
   * never change. If a view is later replaced in the hierarchy, the field still points at the old
   * one.
   */
  @NonNull
  public final LabeledFieldView lfvA;

  @NonNull
  public final LabeledFieldView lfvDeltaA;

  @NonNull
  public final LabeledFieldView lfvDeltaF;

  @NonNull
  public final LabeledFieldView lfvDeltaX;

  @NonNull
  public final LabeledFieldView lfvDeltaY;

  @NonNull
  public final LabeledFieldView lfvDeltaZ;

  @NonNull
  public final LabeledFieldView lfvEllipsoidTransformModel;

  @NonNull
  public final LabeledFieldView lfvF;

  @NonNull
  public final LabeledFieldView lfvOrdinalX;

  @NonNull
  public final LabeledFieldView lfvOrdinalY;

  @NonNull
  public final LabeledFieldView lfvOrdinalZ;

  @NonNull
  public final LabeledFieldView lfvRotationX;

  @NonNull
  public final LabeledFieldView lfvRotationY;

  @NonNull
  public final LabeledFieldView lfvRotationZ;

  @NonNull
  public final LabeledFieldView lfvTransformScaleFactor;

  /**
   * This child is a LinearLayout, a ViewGroup, so its own children can be added or removed through
   * this reference.
   */
  @NonNull
  public final LinearLayout llEllipsoidParamExpend;

  @NonNull
  public final TitleActionView tavEllipsoidParam;

  @NonNull
  public final TextView tvEllipsoidParamExpandShrink;

  /**
   * Takes eighteen child parameters plus the root, in the same order bind finds them. Several
   * share the LabeledFieldView type, so swapping two of them still compiles and leaves those
   * fields holding each other's views.
   */
  public LayoutCoordSysEllipsoidParamBinding(@NonNull LinearLayout rootView,
      @NonNull LabeledFieldView lfvA, @NonNull LabeledFieldView lfvDeltaA,
      @NonNull LabeledFieldView lfvDeltaF, @NonNull LabeledFieldView lfvDeltaX,
      @NonNull LabeledFieldView lfvDeltaY, @NonNull LabeledFieldView lfvDeltaZ,
      @NonNull LabeledFieldView lfvEllipsoidTransformModel, @NonNull LabeledFieldView lfvF,
      @NonNull LabeledFieldView lfvOrdinalX, @NonNull LabeledFieldView lfvOrdinalY,
      @NonNull LabeledFieldView lfvOrdinalZ, @NonNull LabeledFieldView lfvRotationX,
      @NonNull LabeledFieldView lfvRotationY, @NonNull LabeledFieldView lfvRotationZ,
      @NonNull LabeledFieldView lfvTransformScaleFactor,
      @NonNull LinearLayout llEllipsoidParamExpend, @NonNull TitleActionView tavEllipsoidParam,
      @NonNull TextView tvEllipsoidParamExpandShrink) {
    this.rootView = rootView;
    this.lfvA = lfvA;
    this.lfvDeltaA = lfvDeltaA;
    this.lfvDeltaF = lfvDeltaF;
    this.lfvDeltaX = lfvDeltaX;
    this.lfvDeltaY = lfvDeltaY;
    this.lfvDeltaZ = lfvDeltaZ;
    this.lfvEllipsoidTransformModel = lfvEllipsoidTransformModel;
    this.lfvF = lfvF;
    this.lfvOrdinalX = lfvOrdinalX;
    this.lfvOrdinalY = lfvOrdinalY;
    this.lfvOrdinalZ = lfvOrdinalZ;
    this.lfvRotationX = lfvRotationX;
    this.lfvRotationY = lfvRotationY;
    this.lfvRotationZ = lfvRotationZ;
    this.lfvTransformScaleFactor = lfvTransformScaleFactor;
    this.llEllipsoidParamExpend = llEllipsoidParamExpend;
    this.tavEllipsoidParam = tavEllipsoidParam;
    this.tvEllipsoidParamExpandShrink = tvEllipsoidParamExpandShrink;
  }

  /**
   * Typed as View. A caller needing the LinearLayout root must cast, which always succeeds because
   * the constructor only accepts a LinearLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoordSysEllipsoidParamBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout detached from any parent, so layout attributes on the root element have
    // no container to apply to until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoordSysEllipsoidParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView after a detached inflate keeps the return value the inflated root.
    // Letting the inflater attach would return parent instead, and bind would then search and cast
    // the wrong view.
    View root = inflater.inflate(R.layout.layout_coord_sys_ellipsoid_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoordSysEllipsoidParamBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Each of the eighteen lookups below overwrites id before searching, which lets the code
      // after the block report the exact one that failed.
      id = R.id.lfvA;
      LabeledFieldView lfvA = ViewBindings.findChildViewById(rootView, id);
      if (lfvA == null) {
        break missingId;
      }

      id = R.id.lfvDeltaA;
      LabeledFieldView lfvDeltaA = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeltaA == null) {
        break missingId;
      }

      id = R.id.lfvDeltaF;
      LabeledFieldView lfvDeltaF = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeltaF == null) {
        break missingId;
      }

      id = R.id.lfvDeltaX;
      LabeledFieldView lfvDeltaX = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeltaX == null) {
        break missingId;
      }

      id = R.id.lfvDeltaY;
      LabeledFieldView lfvDeltaY = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeltaY == null) {
        break missingId;
      }

      id = R.id.lfvDeltaZ;
      LabeledFieldView lfvDeltaZ = ViewBindings.findChildViewById(rootView, id);
      if (lfvDeltaZ == null) {
        break missingId;
      }

      id = R.id.lfvEllipsoidTransformModel;
      // The lookup result is cast to LabeledFieldView, so a view with a matching ID but another
      // class throws ClassCastException here rather than being treated as missing.
      LabeledFieldView lfvEllipsoidTransformModel = ViewBindings.findChildViewById(rootView, id);
      if (lfvEllipsoidTransformModel == null) {
        break missingId;
      }

      id = R.id.lfvF;
      LabeledFieldView lfvF = ViewBindings.findChildViewById(rootView, id);
      if (lfvF == null) {
        break missingId;
      }

      id = R.id.lfvOrdinalX;
      LabeledFieldView lfvOrdinalX = ViewBindings.findChildViewById(rootView, id);
      if (lfvOrdinalX == null) {
        break missingId;
      }

      id = R.id.lfvOrdinalY;
      LabeledFieldView lfvOrdinalY = ViewBindings.findChildViewById(rootView, id);
      if (lfvOrdinalY == null) {
        break missingId;
      }

      id = R.id.lfvOrdinalZ;
      LabeledFieldView lfvOrdinalZ = ViewBindings.findChildViewById(rootView, id);
      if (lfvOrdinalZ == null) {
        break missingId;
      }

      id = R.id.lfvRotationX;
      LabeledFieldView lfvRotationX = ViewBindings.findChildViewById(rootView, id);
      if (lfvRotationX == null) {
        break missingId;
      }

      id = R.id.lfvRotationY;
      LabeledFieldView lfvRotationY = ViewBindings.findChildViewById(rootView, id);
      if (lfvRotationY == null) {
        break missingId;
      }

      id = R.id.lfvRotationZ;
      LabeledFieldView lfvRotationZ = ViewBindings.findChildViewById(rootView, id);
      if (lfvRotationZ == null) {
        break missingId;
      }

      id = R.id.lfvTransformScaleFactor;
      LabeledFieldView lfvTransformScaleFactor = ViewBindings.findChildViewById(rootView, id);
      if (lfvTransformScaleFactor == null) {
        break missingId;
      }

      id = R.id.llEllipsoidParamExpend;
      // findChildViewById searches the subtrees of rootView's children, excluding rootView itself,
      // so this LinearLayout may sit at any depth below the root.
      LinearLayout llEllipsoidParamExpend = ViewBindings.findChildViewById(rootView, id);
      if (llEllipsoidParamExpend == null) {
        break missingId;
      }

      id = R.id.tavEllipsoidParam;
      TitleActionView tavEllipsoidParam = ViewBindings.findChildViewById(rootView, id);
      if (tavEllipsoidParam == null) {
        break missingId;
      }

      // This is the last lookup; reaching it means seventeen views were already found.
      id = R.id.tvEllipsoidParamExpandShrink;
      TextView tvEllipsoidParamExpandShrink = ViewBindings.findChildViewById(rootView, id);
      if (tvEllipsoidParamExpandShrink == null) {
        break missingId;
      }

      // The LinearLayout cast ties bind to a LinearLayout root; another root class throws
      // ClassCastException even after all eighteen lookups succeed.
      return new LayoutCoordSysEllipsoidParamBinding((LinearLayout) rootView, lfvA, lfvDeltaA,
          lfvDeltaF, lfvDeltaX, lfvDeltaY, lfvDeltaZ, lfvEllipsoidTransformModel, lfvF,
          lfvOrdinalX, lfvOrdinalY, lfvOrdinalZ, lfvRotationX, lfvRotationY, lfvRotationZ,
          lfvTransformScaleFactor, llEllipsoidParamExpend, tavEllipsoidParam,
          tvEllipsoidParamExpandShrink);
    }
    // For example, if lfvOrdinalY is absent, nine lookups pass before the break, the remaining
    // eight never run, and the message carries the lfvOrdinalY resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
