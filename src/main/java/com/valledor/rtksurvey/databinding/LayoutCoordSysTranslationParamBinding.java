/*
 * Wraps an inflated view tree and exposes four of its child views as typed final fields. inflate
 * builds the tree from layout_coord_sys_translation_param and passes the root to bind. bind looks
 * up each ID in order and either returns a binding with every field set or throws on the first ID
 * it cannot find.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.appmodule.uiwidgets.TitleActionView;
import com.valledor.rtksurvey.R;

public final class LayoutCoordSysTranslationParamBinding implements ViewBinding {
   private final LinearLayout rootView;

   public final LabeledFieldView lfvXAxisShift;

   public final LabeledFieldView lfvYAxisShift;

   public final LabeledFieldView lfvZAxisShift;

   public final TitleActionView tavTranslationParam;

   public static LayoutCoordSysTranslationParamBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * parent must be non-null when attachToParent is true. The inflater always gets false, so the
    * view passed to bind is the inflated root itself.
    */
   public static LayoutCoordSysTranslationParamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.layout_coord_sys_translation_param, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public LayoutCoordSysTranslationParamBinding(LinearLayout rootView, LabeledFieldView lfvXAxisShift, LabeledFieldView lfvYAxisShift, LabeledFieldView lfvZAxisShift, TitleActionView tavTranslationParam) {
      this.rootView = rootView;
      this.lfvXAxisShift = lfvXAxisShift;
      this.lfvYAxisShift = lfvYAxisShift;
      this.lfvZAxisShift = lfvZAxisShift;
      this.tavTranslationParam = tavTranslationParam;
   }

   /**
    * rootView must be a LinearLayout, and each child must match its cast, or a ClassCastException
    * is raised. Each lookup runs only after the earlier ones succeeded.
    */
   public static LayoutCoordSysTranslationParamBinding bind(View rootView) {
      int id = R.id.lfv_x_axis_shift;
      LabeledFieldView lfvXAxisShift = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_x_axis_shift);
      if (lfvXAxisShift != null) {
         id = R.id.lfv_y_axis_shift;
         LabeledFieldView lfvYAxisShift = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_y_axis_shift);
         if (lfvYAxisShift != null) {
            id = R.id.lfv_z_axis_shift;
            LabeledFieldView lfvZAxisShift = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_z_axis_shift);
            if (lfvZAxisShift != null) {
               id = R.id.tav_translation_param;
               TitleActionView tavTranslationParam = (TitleActionView)ViewBindings.findChildViewById(rootView, R.id.tav_translation_param);
               if (tavTranslationParam != null) {
                  return new LayoutCoordSysTranslationParamBinding((LinearLayout)rootView, lfvXAxisShift, lfvYAxisShift, lfvZAxisShift, tavTranslationParam);
               }
            }
         }
      }

      // Example: if lfv_y_axis_shift is absent, lfv_x_axis_shift was already found and id holds
      // the Y ID. The message names it, and the Z and title lookups are never run.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
