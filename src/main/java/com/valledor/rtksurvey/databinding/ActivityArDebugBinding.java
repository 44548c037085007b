/*
 * Inflates or wraps activity_ar_debug and exposes its GLSurfaceView as svContent beside the
 * RelativeLayout root. bind throws a NullPointerException naming sv_content if that child is
 * absent.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityArDebugBinding implements ViewBinding {
   private final RelativeLayout rootView;

   public final GLSurfaceView svContent;

   public static ActivityArDebugBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ActivityArDebugBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Attaching is done by addView rather than by the inflater, so attachToParent true with a
      // null parent throws.
      View view = inflater.inflate(R.layout.activity_ar_debug, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   /**
    * Stores the references as given, without checks; only bind guarantees that svContent is
    * non-null.
    */
   public ActivityArDebugBinding(RelativeLayout rootView, GLSurfaceView svContent) {
      this.rootView = rootView;
      this.svContent = svContent;
   }

   public static ActivityArDebugBinding bind(View view) {
      GLSurfaceView svContent = (GLSurfaceView)ViewBindings.findChildViewById(view, R.id.sv_content);
      if (svContent != null) {
         // The root must be a RelativeLayout, or this cast throws a ClassCastException.
         return new ActivityArDebugBinding((RelativeLayout)view, svContent);
      } else {
         String resourceName = view.getResources().getResourceName(R.id.sv_content);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
   }

   public final RelativeLayout getRootView() {
      return this.rootView;
   }

   @Override
   public final View getRoot() {
      return this.getRootView();
   }
}
