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

/**
 * Holds 26 views, all required: 17 TextViews, one UnitEditText and eight UnitTextViews. If the
 * layout lacks any of them bind throws, so removing a view from the layout also means removing its
 * field and lookup here.
 */
public final class ActivityUnitViewDebugBinding implements ViewBinding {
  private final LinearLayout rootView;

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

  public final UnitEditText uetLength;

  public final UnitTextView utvArea;

  public final UnitTextView utvCount;

  public final UnitTextView utvFlow;

  public final UnitTextView utvLength;

  public final UnitTextView utvPressure;

  public final UnitTextView utvSpeed;

  public final UnitTextView utvVolume;

  public final UnitTextView utvWeight;

  /**
   * Assigns without null checks; the non-null guarantee comes only from bind.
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
   * Returns the same object as getRoot, typed as LinearLayout.
   */
  public final LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ActivityUnitViewDebugBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated detached so parent contributes only layout parameters. attachToParent true requires a
   * non-null parent for addView. The one-argument overload passes null and false, so its root gets
   * no parent layout parameters.
   */
  public static ActivityUnitViewDebugBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131492983, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing view in field order, so when several are absent only one is
   * reported per attempt.
   */
  public static ActivityUnitViewDebugBinding bind(View rootView) {
    int id;
    missingId: {
      // id must be written before each lookup. The break leaves it holding the failing id, which
      // the code after the block turns into a resource name.
      id = 2131297493;
      // Each cast throws ClassCastException if the view under this id has another type. Only a
      // null result leads to the missing-view error.
      TextView tvAreaAdd = ViewBindings.findChildViewById(rootView, 2131297493);
      if (tvAreaAdd == null) {
        break missingId;
      }

      id = 2131297494;
      TextView tvAreaReduce = ViewBindings.findChildViewById(rootView, 2131297494);
      if (tvAreaReduce == null) {
        break missingId;
      }

      id = 2131297513;
      TextView tvCountAdd = ViewBindings.findChildViewById(rootView, 2131297513);
      if (tvCountAdd == null) {
        break missingId;
      }

      id = 2131297514;
      TextView tvCountReduce = ViewBindings.findChildViewById(rootView, 2131297514);
      if (tvCountReduce == null) {
        break missingId;
      }

      id = 2131297540;
      TextView tvFlowAdd = ViewBindings.findChildViewById(rootView, 2131297540);
      if (tvFlowAdd == null) {
        break missingId;
      }

      id = 2131297541;
      TextView tvFlowReduce = ViewBindings.findChildViewById(rootView, 2131297541);
      if (tvFlowReduce == null) {
        break missingId;
      }

      id = 2131297563;
      TextView tvLengthAdd = ViewBindings.findChildViewById(rootView, 2131297563);
      if (tvLengthAdd == null) {
        break missingId;
      }

      id = 2131297564;
      TextView tvLengthBaseValue = ViewBindings.findChildViewById(rootView, 2131297564);
      if (tvLengthBaseValue == null) {
        break missingId;
      }

      id = 2131297565;
      TextView tvLengthReduce = ViewBindings.findChildViewById(rootView, 2131297565);
      if (tvLengthReduce == null) {
        break missingId;
      }

      id = 2131297604;
      TextView tvPressureAdd = ViewBindings.findChildViewById(rootView, 2131297604);
      if (tvPressureAdd == null) {
        break missingId;
      }

      id = 2131297605;
      TextView tvPressureReduce = ViewBindings.findChildViewById(rootView, 2131297605);
      if (tvPressureReduce == null) {
        break missingId;
      }

      id = 2131297635;
      TextView tvSpeedAdd = ViewBindings.findChildViewById(rootView, 2131297635);
      if (tvSpeedAdd == null) {
        break missingId;
      }

      id = 2131297636;
      TextView tvSpeedReduce = ViewBindings.findChildViewById(rootView, 2131297636);
      if (tvSpeedReduce == null) {
        break missingId;
      }

      id = 2131297661;
      TextView tvVolumeAdd = ViewBindings.findChildViewById(rootView, 2131297661);
      if (tvVolumeAdd == null) {
        break missingId;
      }

      id = 2131297662;
      TextView tvVolumeReduce = ViewBindings.findChildViewById(rootView, 2131297662);
      if (tvVolumeReduce == null) {
        break missingId;
      }

      id = 2131297665;
      TextView tvWeightAdd = ViewBindings.findChildViewById(rootView, 2131297665);
      if (tvWeightAdd == null) {
        break missingId;
      }

      id = 2131297666;
      TextView tvWeightReduce = ViewBindings.findChildViewById(rootView, 2131297666);
      if (tvWeightReduce == null) {
        break missingId;
      }

      id = 2131297673;
      UnitEditText uetLength = ViewBindings.findChildViewById(rootView, 2131297673);
      if (uetLength == null) {
        break missingId;
      }

      id = 2131297682;
      UnitTextView utvArea = ViewBindings.findChildViewById(rootView, 2131297682);
      if (utvArea == null) {
        break missingId;
      }

      id = 2131297684;
      UnitTextView utvCount = ViewBindings.findChildViewById(rootView, 2131297684);
      if (utvCount == null) {
        break missingId;
      }

      id = 2131297691;
      UnitTextView utvFlow = ViewBindings.findChildViewById(rootView, 2131297691);
      if (utvFlow == null) {
        break missingId;
      }

      id = 2131297694;
      UnitTextView utvLength = ViewBindings.findChildViewById(rootView, 2131297694);
      if (utvLength == null) {
        break missingId;
      }

      id = 2131297702;
      UnitTextView utvPressure = ViewBindings.findChildViewById(rootView, 2131297702);
      if (utvPressure == null) {
        break missingId;
      }

      id = 2131297704;
      UnitTextView utvSpeed = ViewBindings.findChildViewById(rootView, 2131297704);
      if (utvSpeed == null) {
        break missingId;
      }

      id = 2131297711;
      UnitTextView utvVolume = ViewBindings.findChildViewById(rootView, 2131297711);
      if (utvVolume == null) {
        break missingId;
      }

      id = 2131297712;
      UnitTextView utvWeight = ViewBindings.findChildViewById(rootView, 2131297712);
      if (utvWeight == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. rootView must be a LinearLayout or this cast
      // throws.
      return new ActivityUnitViewDebugBinding((LinearLayout) rootView, tvAreaAdd, tvAreaReduce,
          tvCountAdd, tvCountReduce, tvFlowAdd, tvFlowReduce, tvLengthAdd, tvLengthBaseValue,
          tvLengthReduce, tvPressureAdd, tvPressureReduce, tvSpeedAdd, tvSpeedReduce, tvVolumeAdd,
          tvVolumeReduce, tvWeightAdd, tvWeightReduce, uetLength, utvArea, utvCount, utvFlow,
          utvLength, utvPressure, utvSpeed, utvVolume, utvWeight);
    }
    // getResourceName throws Resources.NotFoundException for an id these resources do not know,
    // which would hide the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    // An incomplete layout surfaces as NullPointerException. Only the message, not the type,
    // separates it from other null failures.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
