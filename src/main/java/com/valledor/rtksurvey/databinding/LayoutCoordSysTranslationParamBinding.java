package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.appmodule.uiwidgets.TitleActionView;

/**
 * Typed holder for the translation parameter layout; bind requires the three axis shift fields and
 * the title view.
 */
public final class LayoutCoordSysTranslationParamBinding implements ViewBinding {
   private final LinearLayout rootView;

   public final LabeledFieldView lfvXAxisShift;

   public final LabeledFieldView lfvYAxisShift;

   public final LabeledFieldView lfvZAxisShift;

   public final TitleActionView tavTranslationParam;

   public static LayoutCoordSysTranslationParamBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static LayoutCoordSysTranslationParamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Never attaches during inflation; with attachToParent true, a null parent throws at
      // addView.
      View root = inflater.inflate(2131493104, parent, false);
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

   public static LayoutCoordSysTranslationParamBinding bind(View rootView) {
      // Updated before each lookup so the exception names the first missing view.
      int id = 2131296955;
      LabeledFieldView lfvXAxisShift = (LabeledFieldView)ViewBindings.findChildViewById(rootView, 2131296955);
      if (lfvXAxisShift != null) {
         id = 2131296956;
         LabeledFieldView lfvYAxisShift = (LabeledFieldView)ViewBindings.findChildViewById(rootView, 2131296956);
         if (lfvYAxisShift != null) {
            id = 2131296957;
            LabeledFieldView lfvZAxisShift = (LabeledFieldView)ViewBindings.findChildViewById(rootView, 2131296957);
            if (lfvZAxisShift != null) {
               id = 2131297437;
               TitleActionView tavTranslationParam = (TitleActionView)ViewBindings.findChildViewById(rootView, 2131297437);
               if (tavTranslationParam != null) {
                  // The root must be a LinearLayout; otherwise this cast throws after every lookup
                  // has succeeded.
                  return new LayoutCoordSysTranslationParamBinding((LinearLayout)rootView, lfvXAxisShift, lfvYAxisShift, lfvZAxisShift, tavTranslationParam);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
