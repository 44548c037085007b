/*
 * Binds the about screen's layout to typed references. inflate builds the view tree from
 * R.layout.activity_about and hands it to bind. bind looks up four LabeledFieldView children by id
 * and passes them, with the LinearLayout root, to the constructor. bind throws a
 * NullPointerException naming the first id it cannot find, so a binding it returns always holds
 * non-null fields.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityAboutBinding implements ViewBinding {
   /**
    * Root of the inflated tree. bind casts the given view to LinearLayout, so a layout whose root
    * is another type fails there with a ClassCastException.
    */
   private final LinearLayout rootView;

   public final LabeledFieldView lfvAppVersion;

   public final LabeledFieldView lfvCheckForUpdates;

   public final LabeledFieldView lfvFeedback;

   public final LabeledFieldView lfvSystemVersion;

   public static ActivityAboutBinding inflate(LayoutInflater inflater) {
      // With a null parent and no attaching, the result is a detached tree, and the root's XML
      // layout attributes produce no layout params.
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The inflater is never told to attach. The parent only supplies layout params, and
      // attaching is done by addView below, so bind receives the same root view either way.
      View view = inflater.inflate(R.layout.activity_about, parent, false);
      if (attachToParent) {
         // attachToParent true needs a non-null parent, or this call throws before bind runs.
         parent.addView(view);
      }

      return bind(view);
   }

   public ActivityAboutBinding(LinearLayout rootView, LabeledFieldView lfvAppVersion, LabeledFieldView lfvCheckForUpdates, LabeledFieldView lfvFeedback, LabeledFieldView lfvSystemVersion) {
      this.rootView = rootView;
      this.lfvAppVersion = lfvAppVersion;
      this.lfvCheckForUpdates = lfvCheckForUpdates;
      this.lfvFeedback = lfvFeedback;
      this.lfvSystemVersion = lfvSystemVersion;
   }

   public static ActivityAboutBinding bind(View view) {
      // Ids are checked in a fixed order: app version, check for updates, feedback, system
      // version. For example, if both lfv_feedback and lfv_system_version are absent, only
      // lfv_feedback is reported.
      LabeledFieldView lfvAppVersion = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_app_version);
      if (lfvAppVersion != null) {
         LabeledFieldView lfvCheckForUpdates = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_check_for_updates);
         if (lfvCheckForUpdates != null) {
            LabeledFieldView lfvFeedback = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_feedback);
            if (lfvFeedback != null) {
               LabeledFieldView lfvSystemVersion = (LabeledFieldView)ViewBindings.findChildViewById(view, R.id.lfv_system_version);
               if (lfvSystemVersion != null) {
                  return new ActivityAboutBinding((LinearLayout)view, lfvAppVersion, lfvCheckForUpdates, lfvFeedback, lfvSystemVersion);
               }

               String resourceName = view.getResources().getResourceName(R.id.lfv_system_version);
               throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            String resourceName = view.getResources().getResourceName(R.id.lfv_feedback);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
         }

         String resourceName = view.getResources().getResourceName(R.id.lfv_check_for_updates);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      String resourceName = view.getResources().getResourceName(R.id.lfv_app_version);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public final LinearLayout getRootView() {
      return this.rootView;
   }

   @Override
   public final View getRoot() {
      return this.getRootView();
   }
}
