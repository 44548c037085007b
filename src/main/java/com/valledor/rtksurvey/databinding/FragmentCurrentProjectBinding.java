/*
 * Binds the fragment_current_project layout, whose LinearLayout root holds four LabeledFieldView
 * children for coordinate conversion, coordinate system, project data and project name. inflate
 * creates the tree and delegates to bind, which looks the children up one by one and stops at the
 * first one missing. The finished holder keeps all five references as final fields.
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

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class FragmentCurrentProjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four LabeledFieldView fields share one type, so the constructor matches them by position,
   * not by type.
   */
  @NonNull
  public final LabeledFieldView lfvCoordinateConversion;

  @NonNull
  public final LabeledFieldView lfvCoordinateSystem;

  @NonNull
  public final LabeledFieldView lfvProjectData;

  @NonNull
  public final LabeledFieldView lfvProjectName;

  /**
   * Argument order must follow the declared parameters; swapping two LabeledFieldView arguments
   * compiles but binds the wrong view to a field.
   */
  public FragmentCurrentProjectBinding(@NonNull LinearLayout rootView,
      @NonNull LabeledFieldView lfvCoordinateConversion,
      @NonNull LabeledFieldView lfvCoordinateSystem, @NonNull LabeledFieldView lfvProjectData,
      @NonNull LabeledFieldView lfvProjectName) {
    this.rootView = rootView;
    this.lfvCoordinateConversion = lfvCoordinateConversion;
    this.lfvCoordinateSystem = lfvCoordinateSystem;
    this.lfvProjectData = lfvProjectData;
    this.lfvProjectName = lfvProjectName;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurrentProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrentProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and false gives layout params from parent; attachment then depends on
    // attachToParent, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_current_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurrentProjectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID set for the error below.
    int id;
    missingId: {
      // Lookups run in the order coordinate conversion, coordinate system, project data, project
      // name, and the first one absent sets id; with both project data and project name missing,
      // the message names lfv_project_data only.
      LabeledFieldView lfvCoordinateConversion = ViewBindings.findChildViewById(rootView, R.id.lfv_coordinate_conversion);
      if (lfvCoordinateConversion == null) {
        id = R.id.lfv_coordinate_conversion;
        break missingId;
      }
      LabeledFieldView lfvCoordinateSystem = ViewBindings.findChildViewById(rootView, R.id.lfv_coordinate_system);
      if (lfvCoordinateSystem == null) {
        id = R.id.lfv_coordinate_system;
        break missingId;
      }
      LabeledFieldView lfvProjectData = ViewBindings.findChildViewById(rootView, R.id.lfv_project_data);
      if (lfvProjectData == null) {
        id = R.id.lfv_project_data;
        break missingId;
      }
      LabeledFieldView lfvProjectName = ViewBindings.findChildViewById(rootView, R.id.lfv_project_name);
      if (lfvProjectName == null) {
        id = R.id.lfv_project_name;
        break missingId;
      }
      // Reached only when all four lookups succeed; the cast requires a LinearLayout root.
      return new FragmentCurrentProjectBinding((LinearLayout) rootView, lfvCoordinateConversion,
          lfvCoordinateSystem, lfvProjectData, lfvProjectName);
    }
    // Converts the first missing ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
