/*
 * Binds the views of the activity_unit_view_debug layout into one object of public final fields.
 * There are seventeen TextViews, one UnitEditText and eight UnitTextViews. The inflate overloads
 * build the tree and pass its root to bind. bind resolves all twenty-six views by id, in the order
 * the fields are declared, and builds the object only if each one is found. Otherwise it throws
 * NullPointerException naming the first id that was not found. bind casts the root to
 * LinearLayout, so the layout must have one at its top. The class attaches no listeners and
 * changes no view state; it only holds references.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.common.uiwidgets.UnitEditText;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

public final class ActivityUnitViewDebugBinding implements ViewBinding {
  /**
   * Private, but reachable as a View through getRoot and as a LinearLayout through getRootLayout.
   */
  private final LinearLayout rootView;

  /**
   * The TextViews come in add and reduce pairs for area, count, flow, length, pressure, speed,
   * volume and weight. Length also has a base-value view, which brings the total to seventeen.
   */
  public final TextView tvAreaAdd;

  public final TextView tvAreaReduce;

  public final TextView tvCountAdd;

  public final TextView tvCountReduce;

  public final TextView tvFlowAdd;

  public final TextView tvFlowReduce;

  public final TextView tvLengthAdd;

  public final TextView tvLengthBaseValue;

  public final TextView tvLengthReduce;

  public final TextView tvPressureAdd;

  public final TextView tvPressureReduce;

  public final TextView tvSpeedAdd;

  public final TextView tvSpeedReduce;

  public final TextView tvVolumeAdd;

  public final TextView tvVolumeReduce;

  public final TextView tvWeightAdd;

  public final TextView tvWeightReduce;

  /**
   * The only editable unit view in this binding; all the other unit views are UnitTextView.
   */
  public final UnitEditText uetLength;

  /**
   * Eight UnitTextView fields follow, one for each quantity that has an add and reduce pair.
   */
  public final UnitTextView utvArea;

  public final UnitTextView utvCount;

  public final UnitTextView utvFlow;

  public final UnitTextView utvLength;

  public final UnitTextView utvPressure;

  public final UnitTextView utvSpeed;

  public final UnitTextView utvVolume;

  public final UnitTextView utvWeight;

  /**
   * Assigns all twenty-six views and the root with no null checks. bind calls it only after every
   * lookup has returned a non-null view. Its parameter order must match the argument order in
   * bind, because many parameters share a type and a swap would compile silently.
   */
  public ActivityUnitViewDebugBinding(LinearLayout rootView, TextView tvAreaAdd,
      TextView tvAreaReduce, TextView tvCountAdd, TextView tvCountReduce, TextView tvFlowAdd,
      TextView tvFlowReduce, TextView tvLengthAdd, TextView tvLengthBaseValue,
      TextView tvLengthReduce, TextView tvPressureAdd, TextView tvPressureReduce,
      TextView tvSpeedAdd, TextView tvSpeedReduce, TextView tvVolumeAdd, TextView tvVolumeReduce,
      TextView tvWeightAdd, TextView tvWeightReduce, UnitEditText uetLength, UnitTextView utvArea,
      UnitTextView utvCount, UnitTextView utvFlow, UnitTextView utvLength,
      UnitTextView utvPressure, UnitTextView utvSpeed, UnitTextView utvVolume,
      UnitTextView utvWeight) {
    this.rootView = rootView;
    this.tvAreaAdd = tvAreaAdd;
    this.tvAreaReduce = tvAreaReduce;
    this.tvCountAdd = tvCountAdd;
    this.tvCountReduce = tvCountReduce;
    this.tvFlowAdd = tvFlowAdd;
    this.tvFlowReduce = tvFlowReduce;
    this.tvLengthAdd = tvLengthAdd;
    this.tvLengthBaseValue = tvLengthBaseValue;
    this.tvLengthReduce = tvLengthReduce;
    this.tvPressureAdd = tvPressureAdd;
    this.tvPressureReduce = tvPressureReduce;
    this.tvSpeedAdd = tvSpeedAdd;
    this.tvSpeedReduce = tvSpeedReduce;
    this.tvVolumeAdd = tvVolumeAdd;
    this.tvVolumeReduce = tvVolumeReduce;
    this.tvWeightAdd = tvWeightAdd;
    this.tvWeightReduce = tvWeightReduce;
    this.uetLength = uetLength;
    this.utvArea = utvArea;
    this.utvCount = utvCount;
    this.utvFlow = utvFlow;
    this.utvLength = utvLength;
    this.utvPressure = utvPressure;
    this.utvSpeed = utvSpeed;
    this.utvVolume = utvVolume;
    this.utvWeight = utvWeight;
  }

  /**
   * Returns the same object as getRoot, keeping its LinearLayout type for callers that need it.
   */
  public final LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. The returned root has no container
   * layout params and is not attached anywhere.
   */
  public static ActivityUnitViewDebugBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityUnitViewDebugBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated root rather than the parent, and
    // bind receives that root. parent is still used for layout params. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_unit_view_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUnitViewDebugBinding bind(View rootView) {
    int id;
    // Each lookup first stores its id and then breaks out on null, so the id after this block is
    // the first absent view. Later views are never searched. For example, if both tv_area_add and
    // utv_weight were missing, only tv_area_add would appear in the message.
    missingId: {
      id = R.id.tv_area_add;
      TextView tvAreaAdd = ViewBindings.findChildViewById(rootView, R.id.tv_area_add);
      if (tvAreaAdd == null) {
        break missingId;
      }

      id = R.id.tv_area_reduce;
      TextView tvAreaReduce = ViewBindings.findChildViewById(rootView, R.id.tv_area_reduce);
      if (tvAreaReduce == null) {
        break missingId;
      }

      id = R.id.tv_count_add;
      TextView tvCountAdd = ViewBindings.findChildViewById(rootView, R.id.tv_count_add);
      if (tvCountAdd == null) {
        break missingId;
      }

      id = R.id.tv_count_reduce;
      TextView tvCountReduce = ViewBindings.findChildViewById(rootView, R.id.tv_count_reduce);
      if (tvCountReduce == null) {
        break missingId;
      }

      id = R.id.tv_flow_add;
      TextView tvFlowAdd = ViewBindings.findChildViewById(rootView, R.id.tv_flow_add);
      if (tvFlowAdd == null) {
        break missingId;
      }

      id = R.id.tv_flow_reduce;
      TextView tvFlowReduce = ViewBindings.findChildViewById(rootView, R.id.tv_flow_reduce);
      if (tvFlowReduce == null) {
        break missingId;
      }

      id = R.id.tv_length_add;
      TextView tvLengthAdd = ViewBindings.findChildViewById(rootView, R.id.tv_length_add);
      if (tvLengthAdd == null) {
        break missingId;
      }

      // tv_length_base_value sits between the length add and reduce views in the lookup order. A
      // missing base-value view is reported only if both area views, both count views, both flow
      // views and tv_length_add were found.
      id = R.id.tv_length_base_value;
      TextView tvLengthBaseValue = ViewBindings.findChildViewById(rootView, R.id.tv_length_base_value);
      if (tvLengthBaseValue == null) {
        break missingId;
      }

      id = R.id.tv_length_reduce;
      TextView tvLengthReduce = ViewBindings.findChildViewById(rootView, R.id.tv_length_reduce);
      if (tvLengthReduce == null) {
        break missingId;
      }

      id = R.id.tv_pressure_add;
      TextView tvPressureAdd = ViewBindings.findChildViewById(rootView, R.id.tv_pressure_add);
      if (tvPressureAdd == null) {
        break missingId;
      }

      id = R.id.tv_pressure_reduce;
      TextView tvPressureReduce = ViewBindings.findChildViewById(rootView, R.id.tv_pressure_reduce);
      if (tvPressureReduce == null) {
        break missingId;
      }

      id = R.id.tv_speed_add;
      TextView tvSpeedAdd = ViewBindings.findChildViewById(rootView, R.id.tv_speed_add);
      if (tvSpeedAdd == null) {
        break missingId;
      }

      id = R.id.tv_speed_reduce;
      TextView tvSpeedReduce = ViewBindings.findChildViewById(rootView, R.id.tv_speed_reduce);
      if (tvSpeedReduce == null) {
        break missingId;
      }

      id = R.id.tv_volume_add;
      TextView tvVolumeAdd = ViewBindings.findChildViewById(rootView, R.id.tv_volume_add);
      if (tvVolumeAdd == null) {
        break missingId;
      }

      id = R.id.tv_volume_reduce;
      TextView tvVolumeReduce = ViewBindings.findChildViewById(rootView, R.id.tv_volume_reduce);
      if (tvVolumeReduce == null) {
        break missingId;
      }

      id = R.id.tv_weight_add;
      TextView tvWeightAdd = ViewBindings.findChildViewById(rootView, R.id.tv_weight_add);
      if (tvWeightAdd == null) {
        break missingId;
      }

      id = R.id.tv_weight_reduce;
      TextView tvWeightReduce = ViewBindings.findChildViewById(rootView, R.id.tv_weight_reduce);
      if (tvWeightReduce == null) {
        break missingId;
      }

      // uet_length is looked up after all seventeen TextViews and before the eight UnitTextViews.
      // It is reported missing only when every TextView before it exists.
      id = R.id.uet_length;
      UnitEditText uetLength = ViewBindings.findChildViewById(rootView, R.id.uet_length);
      if (uetLength == null) {
        break missingId;
      }

      id = R.id.utv_area;
      UnitTextView utvArea = ViewBindings.findChildViewById(rootView, R.id.utv_area);
      if (utvArea == null) {
        break missingId;
      }

      id = R.id.utv_count;
      UnitTextView utvCount = ViewBindings.findChildViewById(rootView, R.id.utv_count);
      if (utvCount == null) {
        break missingId;
      }

      id = R.id.utv_flow;
      UnitTextView utvFlow = ViewBindings.findChildViewById(rootView, R.id.utv_flow);
      if (utvFlow == null) {
        break missingId;
      }

      id = R.id.utv_length;
      UnitTextView utvLength = ViewBindings.findChildViewById(rootView, R.id.utv_length);
      if (utvLength == null) {
        break missingId;
      }

      id = R.id.utv_pressure;
      UnitTextView utvPressure = ViewBindings.findChildViewById(rootView, R.id.utv_pressure);
      if (utvPressure == null) {
        break missingId;
      }

      id = R.id.utv_speed;
      UnitTextView utvSpeed = ViewBindings.findChildViewById(rootView, R.id.utv_speed);
      if (utvSpeed == null) {
        break missingId;
      }

      id = R.id.utv_volume;
      UnitTextView utvVolume = ViewBindings.findChildViewById(rootView, R.id.utv_volume);
      if (utvVolume == null) {
        break missingId;
      }

      id = R.id.utv_weight;
      UnitTextView utvWeight = ViewBindings.findChildViewById(rootView, R.id.utv_weight);
      if (utvWeight == null) {
        break missingId;
      }

      // Reached only when all twenty-six views were found. The cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new ActivityUnitViewDebugBinding((LinearLayout) rootView, tvAreaAdd, tvAreaReduce,
          tvCountAdd, tvCountReduce, tvFlowAdd, tvFlowReduce, tvLengthAdd, tvLengthBaseValue,
          tvLengthReduce, tvPressureAdd, tvPressureReduce, tvSpeedAdd, tvSpeedReduce, tvVolumeAdd,
          tvVolumeReduce, tvWeightAdd, tvWeightReduce, uetLength, utvArea, utvCount, utvFlow,
          utvLength, utvPressure, utvSpeed, utvVolume, utvWeight);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name. The resulting message names one view, even when several are
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
