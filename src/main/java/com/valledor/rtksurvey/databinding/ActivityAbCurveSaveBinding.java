/*
 * Gives typed access to the views of the activity_ab_curve_save layout: two buttons and ten
 * LabeledFieldView fields. The inflate methods build the layout and pass its root to bind. bind
 * looks up all twelve children by id in constructor order and stops at the first one missing,
 * throwing an exception that names it. Only when every lookup succeeds does it cast the root to
 * RelativeLayout and construct the binding, and since every field is final, a binding always
 * refers to the views of one inflated tree.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class ActivityAbCurveSaveBinding implements ViewBinding {
    /**
     * Private. getRoot exposes it as a RelativeLayout and b exposes it as a View, and both return
     * the same object.
     */
    private final RelativeLayout rootView;

    public final Button btnSave;

    public final Button btnUpload;

    public final LabeledFieldView lfvAbCurveLength;

    public final LabeledFieldView lfvAbCurvePointCount;

    public final LabeledFieldView lfvMeasurementName;

    public final LabeledFieldView lfvPointACoord1;

    public final LabeledFieldView lfvPointACoord2;

    public final LabeledFieldView lfvPointACoord3;

    public final LabeledFieldView lfvPointBCoord1;

    public final LabeledFieldView lfvPointBCoord2;

    public final LabeledFieldView lfvPointBCoord3;

    public final LabeledFieldView lfvRecodeTime;

    /**
     * Stores the views as given, without checks. Non-null fields are guaranteed only when the
     * object comes from bind.
     */
    public ActivityAbCurveSaveBinding(RelativeLayout rootView, Button btnSave,
            Button btnUpload, LabeledFieldView lfvAbCurveLength,
            LabeledFieldView lfvAbCurvePointCount,
            LabeledFieldView lfvMeasurementName, LabeledFieldView lfvPointACoord1,
            LabeledFieldView lfvPointACoord2, LabeledFieldView lfvPointACoord3,
            LabeledFieldView lfvPointBCoord1, LabeledFieldView lfvPointBCoord2,
            LabeledFieldView lfvPointBCoord3, LabeledFieldView lfvRecodeTime) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.btnUpload = btnUpload;
        this.lfvAbCurveLength = lfvAbCurveLength;
        this.lfvAbCurvePointCount = lfvAbCurvePointCount;
        this.lfvMeasurementName = lfvMeasurementName;
        this.lfvPointACoord1 = lfvPointACoord1;
        this.lfvPointACoord2 = lfvPointACoord2;
        this.lfvPointACoord3 = lfvPointACoord3;
        this.lfvPointBCoord1 = lfvPointBCoord1;
        this.lfvPointBCoord2 = lfvPointBCoord2;
        this.lfvPointBCoord3 = lfvPointBCoord3;
        this.lfvRecodeTime = lfvRecodeTime;
    }

    /**
     * Returns the root with its concrete type, so callers can use RelativeLayout methods without
     * casting.
     */
    public final RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Returns the same rootView as getRoot, widened to View.
     */
    public final View b() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root comes back detached and has to be added to a
     * container by the caller.
     */
    public static ActivityAbCurveSaveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAbCurveSaveBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, because passing true would make inflate return
        // the parent instead of this layout's root. The optional attach is done separately.
        View root = inflater.inflate(R.layout.activity_ab_curve_save, parent, false);
        // If attachToParent is true, the caller must supply a non-null parent; otherwise addView
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAbCurveSaveBinding bind(View rootView) {
        // Tracks which id is being looked up, so the failure message can name the view that is
        // missing.
        int id;
        // Any failed lookup exits this labeled block and reaches the throw. Success returns from
        // the innermost level.
        missingId: {
            id = R.id.btn_save;
            // The lookups follow constructor order. For example, if the first seven views are
            // present but lfv_point_b_coord1 is absent, id stays at R.id.lfv_point_b_coord1 and
            // the message reports it, even if later views are missing as well.
            Button btnSave = ViewBindings.findChildViewById(rootView, R.id.btn_save);
            if (btnSave != null) {
                id = R.id.btn_upload;
                Button btnUpload = ViewBindings.findChildViewById(rootView, R.id.btn_upload);
                if (btnUpload != null) {
                    id = R.id.lfv_ab_curve_length;
                    LabeledFieldView lfvAbCurveLength = ViewBindings.findChildViewById(rootView, R.id.lfv_ab_curve_length);
                    if (lfvAbCurveLength != null) {
                        id = R.id.lfv_ab_curve_point_count;
                        LabeledFieldView lfvAbCurvePointCount = ViewBindings.findChildViewById(rootView, R.id.lfv_ab_curve_point_count);
                        if (lfvAbCurvePointCount != null) {
                            id = R.id.lfv_measurement_name;
                            LabeledFieldView lfvMeasurementName = ViewBindings.findChildViewById(rootView, R.id.lfv_measurement_name);
                            if (lfvMeasurementName != null) {
                                id = R.id.lfv_point_a_coord1;
                                LabeledFieldView lfvPointACoord1 = ViewBindings.findChildViewById(rootView, R.id.lfv_point_a_coord1);
                                if (lfvPointACoord1 != null) {
                                    id = R.id.lfv_point_a_coord2;
                                    LabeledFieldView lfvPointACoord2 = ViewBindings.findChildViewById(rootView, R.id.lfv_point_a_coord2);
                                    if (lfvPointACoord2 != null) {
                                        id = R.id.lfv_point_a_coord3;
                                        LabeledFieldView lfvPointACoord3 = ViewBindings.findChildViewById(rootView, R.id.lfv_point_a_coord3);
                                        if (lfvPointACoord3 != null) {
                                            id = R.id.lfv_point_b_coord1;
                                            LabeledFieldView lfvPointBCoord1 = ViewBindings.findChildViewById(rootView, R.id.lfv_point_b_coord1);
                                            if (lfvPointBCoord1 != null) {
                                                id = R.id.lfv_point_b_coord2;
                                                LabeledFieldView lfvPointBCoord2 = ViewBindings.findChildViewById(rootView, R.id.lfv_point_b_coord2);
                                                if (lfvPointBCoord2 != null) {
                                                    id = R.id.lfv_point_b_coord3;
                                                    LabeledFieldView lfvPointBCoord3 = ViewBindings.findChildViewById(rootView, R.id.lfv_point_b_coord3);
                                                    if (lfvPointBCoord3 != null) {
                                                        id = R.id.lfv_recode_time;
                                                        LabeledFieldView lfvRecodeTime = ViewBindings.findChildViewById(rootView, R.id.lfv_recode_time);
                                                        if (lfvRecodeTime != null) {
                                                            // All twelve children were found. The cast still
                                                            // throws ClassCastException if the root is not a
                                                            // RelativeLayout.
                                                            return new ActivityAbCurveSaveBinding((RelativeLayout) rootView, btnSave,
                                                                    btnUpload, lfvAbCurveLength,
                                                                    lfvAbCurvePointCount,
                                                                    lfvMeasurementName,
                                                                    lfvPointACoord1,
                                                                    lfvPointACoord2,
                                                                    lfvPointACoord3,
                                                                    lfvPointBCoord1,
                                                                    lfvPointBCoord2,
                                                                    lfvPointBCoord3,
                                                                    lfvRecodeTime);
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
        // Converts the numeric id into its full resource name, so the message identifies the view
        // by name, not by number.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as an unchecked NullPointerException that carries the
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
