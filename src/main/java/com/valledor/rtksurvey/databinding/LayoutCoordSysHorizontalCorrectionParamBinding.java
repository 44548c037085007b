/*
 * Wraps an inflated view tree and exposes seventeen of its child views as typed final fields, so
 * callers skip repeated ID lookups. An instance comes from inflate, which builds the tree from
 * layout_coord_sys_horizontal_correction_param and passes its root to bind, or from bind directly
 * on a tree that already exists. bind looks up every child by resource ID in a fixed order. It
 * either returns a binding with every field filled or throws on the first ID it cannot find.
 * Instances hold only these view references, and getRoot returns the LinearLayout root so the
 * caller can place it.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.appmodule.uiwidgets.TitleActionView;
import com.valledor.rtksurvey.R;

public final class LayoutCoordSysHorizontalCorrectionParamBinding implements ViewBinding {
   /**
    * Root of the bound tree. bind casts the view it receives to LinearLayout, so a root of any
    * other type fails there with a ClassCastException before any binding exists.
    */
   private final LinearLayout rootView;

   /**
    * Every public view field here is final and set once in the constructor. A binding obtained
    * from bind never holds a null field, because bind returns only after every lookup has
    * succeeded.
    */
   public final LabeledFieldView lfvFourParameterEastShift;

   public final LabeledFieldView lfvFourParameterNorthShift;

   public final LabeledFieldView lfvFourParameterRotation;

   public final LabeledFieldView lfvFourParameterScaleFactor;

   public final LabeledFieldView lfvGridFilePath;

   public final LabeledFieldView lfvHorizontalAdjustmentEastOrigin;

   public final LabeledFieldView lfvHorizontalAdjustmentEastShift;

   public final LabeledFieldView lfvHorizontalAdjustmentNorthOrigin;

   public final LabeledFieldView lfvHorizontalAdjustmentNorthShift;

   public final LabeledFieldView lfvHorizontalAdjustmentRotation;

   public final LabeledFieldView lfvHorizontalAdjustmentScaleFactor;

   public final LabeledFieldView lfvHorizontalCorrectionModel;

   public final LinearLayout llFourParameter;

   public final LinearLayout llHorizontalAdjustment;

   public final LinearLayout llHorizontalCorrectionParamExpend;

   public final TitleActionView tavHorizontalCorrectionParam;

   public final TextView tvHorizontalCorrectionParamExpandShrink;

   /**
    * Passes a null parent and false, so the root is inflated without a parent to resolve its
    * layout_ attributes against and is not attached anywhere. The caller must add getRoot() to a
    * container itself.
    */
   public static LayoutCoordSysHorizontalCorrectionParamBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * parent may be null only when attachToParent is false, because a true flag leads straight to
    * parent.addView.
    */
   public static LayoutCoordSysHorizontalCorrectionParamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The inflater always gets false. The parent is used only to build matching layout params,
      // and attaching is done by hand below, so the value handed to bind is the inflated root and
      // not the parent.
      View root = inflater.inflate(R.layout.layout_coord_sys_horizontal_correction_param, parent, false);
      if (attachToParent) {
         // Attaching happens before bind runs, so if bind then throws for a missing ID, the
         // inflated root has already been added to parent.
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Stores the arguments as given, with no null or type checks; only bind guarantees they are
    * present. Most parameters share the LabeledFieldView type, so swapping two of them still
    * compiles but wires the wrong view to a field.
    */
   public LayoutCoordSysHorizontalCorrectionParamBinding(LinearLayout rootView, LabeledFieldView lfvFourParameterEastShift, LabeledFieldView lfvFourParameterNorthShift, LabeledFieldView lfvFourParameterRotation, LabeledFieldView lfvFourParameterScaleFactor, LabeledFieldView lfvGridFilePath, LabeledFieldView lfvHorizontalAdjustmentEastOrigin, LabeledFieldView lfvHorizontalAdjustmentEastShift, LabeledFieldView lfvHorizontalAdjustmentNorthOrigin, LabeledFieldView lfvHorizontalAdjustmentNorthShift, LabeledFieldView lfvHorizontalAdjustmentRotation, LabeledFieldView lfvHorizontalAdjustmentScaleFactor, LabeledFieldView lfvHorizontalCorrectionModel, LinearLayout llFourParameter, LinearLayout llHorizontalAdjustment, LinearLayout llHorizontalCorrectionParamExpend, TitleActionView tavHorizontalCorrectionParam, TextView tvHorizontalCorrectionParamExpandShrink) {
      this.rootView = rootView;
      this.lfvFourParameterEastShift = lfvFourParameterEastShift;
      this.lfvFourParameterNorthShift = lfvFourParameterNorthShift;
      this.lfvFourParameterRotation = lfvFourParameterRotation;
      this.lfvFourParameterScaleFactor = lfvFourParameterScaleFactor;
      this.lfvGridFilePath = lfvGridFilePath;
      this.lfvHorizontalAdjustmentEastOrigin = lfvHorizontalAdjustmentEastOrigin;
      this.lfvHorizontalAdjustmentEastShift = lfvHorizontalAdjustmentEastShift;
      this.lfvHorizontalAdjustmentNorthOrigin = lfvHorizontalAdjustmentNorthOrigin;
      this.lfvHorizontalAdjustmentNorthShift = lfvHorizontalAdjustmentNorthShift;
      this.lfvHorizontalAdjustmentRotation = lfvHorizontalAdjustmentRotation;
      this.lfvHorizontalAdjustmentScaleFactor = lfvHorizontalAdjustmentScaleFactor;
      this.lfvHorizontalCorrectionModel = lfvHorizontalCorrectionModel;
      this.llFourParameter = llFourParameter;
      this.llHorizontalAdjustment = llHorizontalAdjustment;
      this.llHorizontalCorrectionParamExpend = llHorizontalCorrectionParamExpend;
      this.tavHorizontalCorrectionParam = tavHorizontalCorrectionParam;
      this.tvHorizontalCorrectionParamExpandShrink = tvHorizontalCorrectionParamExpandShrink;
   }

   /**
    * Each lookup sits inside the null check of the one before it, so a lookup runs only if all
    * earlier ones succeeded. Each found view must also match the class it is cast to, or a
    * ClassCastException is thrown instead of the missing-view error.
    */
   public static LayoutCoordSysHorizontalCorrectionParamBinding bind(View rootView) {
      // id is reassigned just before each lookup, so it always holds the ID being searched for.
      // When a lookup fails, it therefore names the first view that was not found.
      int id = R.id.lfv_four_parameter_east_shift;
      // ViewBindings.findChildViewById searches the views below rootView, skips rootView itself,
      // and returns null when no view carries the ID.
      LabeledFieldView lfvFourParameterEastShift = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_four_parameter_east_shift);
      if (lfvFourParameterEastShift != null) {
         id = R.id.lfv_four_parameter_north_shift;
         LabeledFieldView lfvFourParameterNorthShift = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_four_parameter_north_shift);
         if (lfvFourParameterNorthShift != null) {
            id = R.id.lfv_four_parameter_rotation;
            LabeledFieldView lfvFourParameterRotation = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_four_parameter_rotation);
            if (lfvFourParameterRotation != null) {
               id = R.id.lfv_four_parameter_scale_factor;
               LabeledFieldView lfvFourParameterScaleFactor = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_four_parameter_scale_factor);
               if (lfvFourParameterScaleFactor != null) {
                  id = R.id.lfv_grid_file_path;
                  LabeledFieldView lfvGridFilePath = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_grid_file_path);
                  if (lfvGridFilePath != null) {
                     id = R.id.lfv_horizontal_adjustment_east_origin;
                     LabeledFieldView lfvHorizontalAdjustmentEastOrigin = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_adjustment_east_origin);
                     if (lfvHorizontalAdjustmentEastOrigin != null) {
                        id = R.id.lfv_horizontal_adjustment_east_shift;
                        LabeledFieldView lfvHorizontalAdjustmentEastShift = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_adjustment_east_shift);
                        if (lfvHorizontalAdjustmentEastShift != null) {
                           id = R.id.lfv_horizontal_adjustment_north_origin;
                           LabeledFieldView lfvHorizontalAdjustmentNorthOrigin = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_adjustment_north_origin);
                           if (lfvHorizontalAdjustmentNorthOrigin != null) {
                              id = R.id.lfv_horizontal_adjustment_north_shift;
                              LabeledFieldView lfvHorizontalAdjustmentNorthShift = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_adjustment_north_shift);
                              if (lfvHorizontalAdjustmentNorthShift != null) {
                                 id = R.id.lfv_horizontal_adjustment_rotation;
                                 LabeledFieldView lfvHorizontalAdjustmentRotation = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_adjustment_rotation);
                                 if (lfvHorizontalAdjustmentRotation != null) {
                                    id = R.id.lfv_horizontal_adjustment_scale_factor;
                                    LabeledFieldView lfvHorizontalAdjustmentScaleFactor = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_adjustment_scale_factor);
                                    if (lfvHorizontalAdjustmentScaleFactor != null) {
                                       id = R.id.lfv_horizontal_correction_model;
                                       LabeledFieldView lfvHorizontalCorrectionModel = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_correction_model);
                                       if (lfvHorizontalCorrectionModel != null) {
                                          id = R.id.ll_four_parameter;
                                          LinearLayout llFourParameter = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.ll_four_parameter);
                                          if (llFourParameter != null) {
                                             id = R.id.ll_horizontal_adjustment;
                                             LinearLayout llHorizontalAdjustment = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.ll_horizontal_adjustment);
                                             if (llHorizontalAdjustment != null) {
                                                id = R.id.ll_horizontal_correction_param_expend;
                                                LinearLayout llHorizontalCorrectionParamExpend = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.ll_horizontal_correction_param_expend);
                                                if (llHorizontalCorrectionParamExpend != null) {
                                                   id = R.id.tav_horizontal_correction_param;
                                                   TitleActionView tavHorizontalCorrectionParam = (TitleActionView)ViewBindings.findChildViewById(rootView, R.id.tav_horizontal_correction_param);
                                                   if (tavHorizontalCorrectionParam != null) {
                                                      id = R.id.tv_horizontal_correction_param_expand_shrink;
                                                      TextView tvHorizontalCorrectionParamExpandShrink = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_horizontal_correction_param_expand_shrink);
                                                      if (tvHorizontalCorrectionParamExpandShrink != null) {
                                                         // This is the only return path and is reached only
                                                         // when all seventeen lookups are non-null. That is
                                                         // why a binding built by bind has no null fields.
                                                         return new LayoutCoordSysHorizontalCorrectionParamBinding((LinearLayout)rootView, lfvFourParameterEastShift, lfvFourParameterNorthShift, lfvFourParameterRotation, lfvFourParameterScaleFactor, lfvGridFilePath, lfvHorizontalAdjustmentEastOrigin, lfvHorizontalAdjustmentEastShift, lfvHorizontalAdjustmentNorthOrigin, lfvHorizontalAdjustmentNorthShift, lfvHorizontalAdjustmentRotation, lfvHorizontalAdjustmentScaleFactor, lfvHorizontalCorrectionModel, llFourParameter, llHorizontalAdjustment, llHorizontalCorrectionParamExpend, tavHorizontalCorrectionParam, tvHorizontalCorrectionParamExpandShrink);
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
               }
            }
         }
      }

      // Reached only after a failed lookup. Example: if lfv_grid_file_path is absent, the four
      // lookups before it succeed and id was last set to R.id.lfv_grid_file_path. getResourceName
      // turns that ID into its package:type/entry name, and the twelve later IDs are never
      // checked.
      String missingId = rootView.getResources().getResourceName(id);
      // The absent view is reported as a NullPointerException. Code that calls inflate gets this
      // exception from inflate as well, because inflate ends by calling bind.
      throw new NullPointerException("Missing required view with ID: " + missingId);
   }

   /**
    * Returns the same LinearLayout that bind received. When inflate ran without attaching, this is
    * the view the caller adds to a container.
    */
   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
