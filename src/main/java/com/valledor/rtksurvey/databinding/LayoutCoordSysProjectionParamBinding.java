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

/**
 * Typed holder for the projection parameter layout. Once built through bind, all eleven public
 * views are non-null and the root is a LinearLayout.
 */
public final class LayoutCoordSysProjectionParamBinding implements ViewBinding {
   private final LinearLayout rootView;

   public final LabeledFieldView lfvCentralMeridian;

   public final LabeledFieldView lfvCentralParallel;

   public final LabeledFieldView lfvFalseEasting;

   public final LabeledFieldView lfvFalseNorthing;

   public final LabeledFieldView lfvProjectionScaleFactor;

   public final LabeledFieldView lfvProjectionType;

   public final LabeledFieldView lfvZoneType;

   public final LinearLayout llProjectionParamExpand;

   public final SwitchButton sbZoneVisible;

   public final TitleActionView tavProjectionParam;

   public final TextView tvProjectionParamExpandShrink;

   public static LayoutCoordSysProjectionParamBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static LayoutCoordSysProjectionParamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflation never attaches, so the returned root is always the inflated view; the parent
      // only supplies layout params.
      View root = inflater.inflate(2131493103, parent, false);
      // A true flag with a null parent throws a NullPointerException at addView.
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Keeps the references as given; bind calls this only once every view has been found.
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
    * Checks each view in a fixed order and stops at the first one absent. The zone switch and the
    * expand/shrink text are as mandatory as the parameter fields.
    */
   public static LayoutCoordSysProjectionParamBinding bind(View rootView) {
      // Holds the ID currently being looked up, so the error reports the first missing view, not
      // the last.
      int id = 2131296777;
      LabeledFieldView lfvCentralMeridian = (LabeledFieldView)ViewBindings.findChildViewById(rootView, 2131296777);
      if (lfvCentralMeridian != null) {
         id = 2131296778;
         LabeledFieldView lfvCentralParallel = (LabeledFieldView)ViewBindings.findChildViewById(rootView, 2131296778);
         if (lfvCentralParallel != null) {
            id = 2131296823;
            LabeledFieldView lfvFalseEasting = (LabeledFieldView)ViewBindings.findChildViewById(rootView, 2131296823);
            if (lfvFalseEasting != null) {
               id = 2131296824;
               LabeledFieldView lfvFalseNorthing = (LabeledFieldView)ViewBindings.findChildViewById(rootView, 2131296824);
               if (lfvFalseNorthing != null) {
                  id = 2131296903;
                  LabeledFieldView lfvProjectionScaleFactor = (LabeledFieldView)ViewBindings.findChildViewById(rootView, 2131296903);
                  if (lfvProjectionScaleFactor != null) {
                     id = 2131296904;
                     LabeledFieldView lfvProjectionType = (LabeledFieldView)ViewBindings.findChildViewById(rootView, 2131296904);
                     if (lfvProjectionType != null) {
                        id = 2131296958;
                        LabeledFieldView lfvZoneType = (LabeledFieldView)ViewBindings.findChildViewById(rootView, 2131296958);
                        if (lfvZoneType != null) {
                           id = 2131297027;
                           LinearLayout llProjectionParamExpand = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131297027);
                           if (llProjectionParamExpand != null) {
                              id = 2131297313;
                              // A view with this ID that is not a SwitchButton throws
                              // ClassCastException here, not the missing-view exception.
                              SwitchButton sbZoneVisible = (SwitchButton)ViewBindings.findChildViewById(rootView, 2131297313);
                              if (sbZoneVisible != null) {
                                 id = 2131297435;
                                 TitleActionView tavProjectionParam = (TitleActionView)ViewBindings.findChildViewById(rootView, 2131297435);
                                 if (tavProjectionParam != null) {
                                    id = 2131297616;
                                    TextView tvProjectionParamExpandShrink = (TextView)ViewBindings.findChildViewById(rootView, 2131297616);
                                    if (tvProjectionParamExpandShrink != null) {
                                       // Cast last, after every child lookup has succeeded; a root
                                       // of another type throws ClassCastException.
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

      // Reached only when a lookup returned null; the resource name makes the message readable.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
