/*
 * Wraps an inflated view tree and exposes eleven of its child views as typed final fields. inflate
 * builds the tree from layout_coord_sys_projection_param and passes the root to bind. bind looks
 * up every child by ID in a fixed order and either returns a binding with all fields set or throws
 * on the first ID it cannot find. getRoot returns the LinearLayout root.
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
import com.valledor.common.uiwidgets.SwitchButton;
import com.valledor.rtksurvey.R;

public final class LayoutCoordSysProjectionParamBinding implements ViewBinding {
   /**
    * bind casts its argument to LinearLayout when it builds the binding, so a root of another type
    * fails with a ClassCastException.
    */
   private final LinearLayout rootView;

   public final LabeledFieldView lfvCentralMeridian;

   public final LabeledFieldView lfvCentralParallel;

   public final LabeledFieldView lfvFalseEasting;

   public final LabeledFieldView lfvFalseNorthing;

   public final LabeledFieldView lfvProjectionScaleFactor;

   public final LabeledFieldView lfvProjectionType;

   public final LabeledFieldView lfvZoneType;

   public final LinearLayout llProjectionParamExpand;

   /**
    * Cast to SwitchButton from com.valledor.common.uiwidgets, unlike the other custom widgets
    * here, so the view under sb_zone_visible must be that class.
    */
   public final SwitchButton sbZoneVisible;

   public final TitleActionView tavProjectionParam;

   public final TextView tvProjectionParamExpandShrink;

   /**
    * With a null parent and false, the root's layout_ attributes have no parent to resolve
    * against, and the caller must attach getRoot() itself.
    */
   public static LayoutCoordSysProjectionParamBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static LayoutCoordSysProjectionParamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The inflater always gets false, so the parent only shapes the layout params. The explicit
      // addView below makes the value handed to bind the inflated root rather than the parent, and
      // a true flag with a null parent fails there.
      View root = inflater.inflate(R.layout.layout_coord_sys_projection_param, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Stores the arguments with no checks. Seven of the parameters are LabeledFieldView in a row,
    * so their order must match the fields, or views end up on the wrong names without any compile
    * error.
    */
   public LayoutCoordSysProjectionParamBinding(LinearLayout rootView, LabeledFieldView lfvCentralMeridian, LabeledFieldView lfvCentralParallel, LabeledFieldView lfvFalseEasting, LabeledFieldView lfvFalseNorthing, LabeledFieldView lfvProjectionScaleFactor, LabeledFieldView lfvProjectionType, LabeledFieldView lfvZoneType, LinearLayout llProjectionParamExpand, SwitchButton sbZoneVisible, TitleActionView tavProjectionParam, TextView tvProjectionParamExpandShrink) {
      this.rootView = rootView;
      this.lfvCentralMeridian = lfvCentralMeridian;
      this.lfvCentralParallel = lfvCentralParallel;
      this.lfvFalseEasting = lfvFalseEasting;
      this.lfvFalseNorthing = lfvFalseNorthing;
      this.lfvProjectionScaleFactor = lfvProjectionScaleFactor;
      this.lfvProjectionType = lfvProjectionType;
      this.lfvZoneType = lfvZoneType;
      this.llProjectionParamExpand = llProjectionParamExpand;
      this.sbZoneVisible = sbZoneVisible;
      this.tavProjectionParam = tavProjectionParam;
      this.tvProjectionParamExpandShrink = tvProjectionParamExpandShrink;
   }

   /**
    * Each lookup runs only if all lookups before it found their view.
    * ViewBindings.findChildViewById searches below rootView, never rootView itself, and returns
    * null for an absent ID.
    */
   public static LayoutCoordSysProjectionParamBinding bind(View rootView) {
      // id is set before each lookup, so when a lookup fails it still holds the ID that was not
      // found.
      int id = R.id.lfv_central_meridian;
      LabeledFieldView lfvCentralMeridian = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_central_meridian);
      if (lfvCentralMeridian != null) {
         id = R.id.lfv_central_parallel;
         LabeledFieldView lfvCentralParallel = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_central_parallel);
         if (lfvCentralParallel != null) {
            id = R.id.lfv_false_easting;
            LabeledFieldView lfvFalseEasting = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_false_easting);
            if (lfvFalseEasting != null) {
               id = R.id.lfv_false_northing;
               LabeledFieldView lfvFalseNorthing = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_false_northing);
               if (lfvFalseNorthing != null) {
                  id = R.id.lfv_projection_scale_factor;
                  LabeledFieldView lfvProjectionScaleFactor = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_projection_scale_factor);
                  if (lfvProjectionScaleFactor != null) {
                     id = R.id.lfv_projection_type;
                     LabeledFieldView lfvProjectionType = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_projection_type);
                     if (lfvProjectionType != null) {
                        id = R.id.lfv_zone_type;
                        LabeledFieldView lfvZoneType = (LabeledFieldView)ViewBindings.findChildViewById(rootView, R.id.lfv_zone_type);
                        if (lfvZoneType != null) {
                           id = R.id.ll_projection_param_expand;
                           LinearLayout llProjectionParamExpand = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.ll_projection_param_expand);
                           if (llProjectionParamExpand != null) {
                              id = R.id.sb_zone_visible;
                              SwitchButton sbZoneVisible = (SwitchButton)ViewBindings.findChildViewById(rootView, R.id.sb_zone_visible);
                              if (sbZoneVisible != null) {
                                 id = R.id.tav_projection_param;
                                 TitleActionView tavProjectionParam = (TitleActionView)ViewBindings.findChildViewById(rootView, R.id.tav_projection_param);
                                 if (tavProjectionParam != null) {
                                    id = R.id.tv_projection_param_expand_shrink;
                                    TextView tvProjectionParamExpandShrink = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_projection_param_expand_shrink);
                                    if (tvProjectionParamExpandShrink != null) {
                                       // Reached only when all eleven lookups are non-null, so
                                       // every field of the returned binding is set.
                                       return new LayoutCoordSysProjectionParamBinding((LinearLayout)rootView, lfvCentralMeridian, lfvCentralParallel, lfvFalseEasting, lfvFalseNorthing, lfvProjectionScaleFactor, lfvProjectionType, lfvZoneType, llProjectionParamExpand, sbZoneVisible, tavProjectionParam, tvProjectionParamExpandShrink);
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

      // Example: if sb_zone_visible is absent, the eight lookups before it succeed and id holds
      // R.id.sb_zone_visible. The message names it in package:type/entry form, and
      // tav_projection_param and tv_projection_param_expand_shrink are never checked.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
   }

   /**
    * Returns the LinearLayout that bind received, for the caller to add to a container when
    * inflate did not attach it.
    */
   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
