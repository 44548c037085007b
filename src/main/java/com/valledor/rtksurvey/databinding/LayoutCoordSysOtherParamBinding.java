/*
 * Wraps an inflated view tree and exposes five of its child views as typed final fields. inflate
 * builds the tree from layout_coord_sys_other_param and hands the root to bind. bind checks each
 * ID in a fixed order and either returns a binding with every field set or throws on the first ID
 * it cannot find.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class LayoutCoordSysOtherParamBinding implements ViewBinding {
   private final LinearLayout rootView;

   public final EditText etCoordSysName;

   public final ImageView ivCoordSysLibrary;

   public final LabeledFieldView lfvCoordinateDisplayFormat;

   public final LabeledFieldView lfvEllipsoidType;

   /**
    * Held as a plain View, so bind accepts any view type under view_coord_sys_library and never
    * casts it.
    */
   public final View viewCoordSysLibrary;

   public static LayoutCoordSysOtherParamBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * parent must be non-null when attachToParent is true. The inflater always gets false, and
    * attaching is done here, so bind receives the inflated root.
    */
   public static LayoutCoordSysOtherParamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.layout_coord_sys_other_param, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public LayoutCoordSysOtherParamBinding(LinearLayout rootView, EditText etCoordSysName, ImageView ivCoordSysLibrary, LabeledFieldView lfvCoordinateDisplayFormat, LabeledFieldView lfvEllipsoidType, View viewCoordSysLibrary) {
      this.rootView = rootView;
      this.etCoordSysName = etCoordSysName;
      this.ivCoordSysLibrary = ivCoordSysLibrary;
      this.lfvCoordinateDisplayFormat = lfvCoordinateDisplayFormat;
      this.lfvEllipsoidType = lfvEllipsoidType;
      this.viewCoordSysLibrary = viewCoordSysLibrary;
   }

   /**
    * rootView must be a LinearLayout, and each found child must match its cast, or a
    * ClassCastException is thrown before any binding exists.
    */
   public static LayoutCoordSysOtherParamBinding bind(View rootView) {
      // id tracks the ID being looked up, so the error below names the first view that was
      // missing.
      int id = R.id.et_coord_sys_name;
      EditText etCoordSysName = (EditText)ViewBindings.findChildViewById(rootView, R.id.et_coord_sys_name);
      if (etCoordSysName != null) {
         id = R.id.iv_coord_sys_library;
         ImageView ivCoordSysLibrary = (ImageView)ViewBindings.findChildViewById(rootView, R.id.iv_coord_sys_library);
         if (ivCoordSysLibrary != null) {
            id = R.id.lfv_coordinate_display_format;
            LabeledFieldView lfvCoordinateDisplayFormat = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_coordinate_display_format);
            if (lfvCoordinateDisplayFormat != null) {
               id = R.id.lfv_ellipsoid_type;
               LabeledFieldView lfvEllipsoidType = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_ellipsoid_type);
               if (lfvEllipsoidType != null) {
                  id = R.id.view_coord_sys_library;
                  View viewCoordSysLibrary = ViewBindings.findChildViewById(rootView, R.id.view_coord_sys_library);
                  if (viewCoordSysLibrary != null) {
                     return new LayoutCoordSysOtherParamBinding((LinearLayout)rootView, etCoordSysName, ivCoordSysLibrary, lfvCoordinateDisplayFormat, lfvEllipsoidType, viewCoordSysLibrary);
                  }
               }
            }
         }
      }

      // Example: if iv_coord_sys_library is absent, et_coord_sys_name was already found, id holds
      // the icon's ID, the message reports its package:type/entry name, and the three later IDs
      // are never checked.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
