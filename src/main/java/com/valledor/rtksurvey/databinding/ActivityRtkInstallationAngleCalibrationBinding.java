/*
 * Inflates the activity_rtk_installation_angle_calibration layout and binds its calibrate button,
 * a CompassProgressView, four labeled fields and a tips text view under a RelativeLayout root.
 * Each inflate overload passes the new view to bind, which resolves all seven children in a fixed
 * sequence. A holder is built only if every lookup succeeds; the first miss throws a
 * NullPointerException naming that ID. The root is available both as RelativeLayout and as View,
 * and both are the same object.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.common.uiwidgets.CompassProgressView;
import com.valledor.rtksurvey.R;

public final class ActivityRtkInstallationAngleCalibrationBinding implements ViewBinding {

    public final Button btnCalibrate;

    /**
     * Typed as the CompassProgressView widget, so the layout must declare that class at this ID.
     * Otherwise the assignment in bind fails with a ClassCastException.
     */
    public final CompassProgressView cpvCalibration;

    public final LabeledFieldView lfvInertialNavigationStatus;

    public final LabeledFieldView lfvIns;

    public final LabeledFieldView lfvRtkStatus;

    public final LabeledFieldView lfvTheCenterPoleLength;

    public final TextView tvTips;

    private final RelativeLayout rootView;

    /**
     * Stores its arguments directly. Only bind ensures none of them is null.
     */
    public ActivityRtkInstallationAngleCalibrationBinding(final RelativeLayout rootView,
            final Button btnCalibrate, final CompassProgressView cpvCalibration,
            final LabeledFieldView lfvInertialNavigationStatus, final LabeledFieldView lfvIns,
            final LabeledFieldView lfvRtkStatus, final LabeledFieldView lfvTheCenterPoleLength,
            final TextView tvTips) {
        this.rootView = rootView;
        this.btnCalibrate = btnCalibrate;
        this.cpvCalibration = cpvCalibration;
        this.lfvInertialNavigationStatus = lfvInertialNavigationStatus;
        this.lfvIns = lfvIns;
        this.lfvRtkStatus = lfvRtkStatus;
        this.lfvTheCenterPoleLength = lfvTheCenterPoleLength;
        this.tvTips = tvTips;
    }

    /**
     * Inflates standalone with a null parent and no attachment.
     */
    public static ActivityRtkInstallationAngleCalibrationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityRtkInstallationAngleCalibrationBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes the root's layout params here, because attachToRoot
        // is false. The explicit addView below does the attaching, and it needs a non-null parent
        // when attachToParent is true.
        final View root = inflater.inflate(R.layout.activity_rtk_installation_angle_calibration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRtkInstallationAngleCalibrationBinding bind(View rootView) {
        // The last ID assigned before the chain breaks is the one reported. For example, if
        // lfv_ins is missing, id equals R.id.lfv_ins, and lfv_rtk_status,
        // lfv_the_center_pole_length and tv_tips are never searched.
        int id;
        id = R.id.btn_calibrate;
        final Button btnCalibrate = ViewBindings.findChildViewById(rootView, id);
        if (btnCalibrate != null) {
            id = R.id.cpv_calibration;
            final CompassProgressView cpvCalibration = ViewBindings.findChildViewById(rootView, id);
            if (cpvCalibration != null) {
                id = R.id.lfv_inertial_navigation_status;
                final LabeledFieldView lfvInertialNavigationStatus = ViewBindings.findChildViewById(rootView, id);
                if (lfvInertialNavigationStatus != null) {
                    id = R.id.lfv_ins;
                    final LabeledFieldView lfvIns = ViewBindings.findChildViewById(rootView, id);
                    if (lfvIns != null) {
                        id = R.id.lfv_rtk_status;
                        final LabeledFieldView lfvRtkStatus = ViewBindings.findChildViewById(rootView, id);
                        if (lfvRtkStatus != null) {
                            id = R.id.lfv_the_center_pole_length;
                            final LabeledFieldView lfvTheCenterPoleLength = ViewBindings
                                    .findChildViewById(rootView, id);
                            if (lfvTheCenterPoleLength != null) {
                                id = R.id.tv_tips;
                                final TextView tvTips = ViewBindings.findChildViewById(rootView, id);
                                if (tvTips != null) {
                                    // Reached only with all seven children non-null. The cast
                                    // still requires the root to be a RelativeLayout.
                                    return new ActivityRtkInstallationAngleCalibrationBinding(
                                            (RelativeLayout) rootView, btnCalibrate,
                                            cpvCalibration, lfvInertialNavigationStatus, lfvIns,
                                            lfvRtkStatus, lfvTheCenterPoleLength, tvTips);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The resource name of the first unresolved ID goes into the NullPointerException message,
        // so the failing view can be identified without decoding the integer.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root with its concrete RelativeLayout type.
     */
    public final RelativeLayout getRootView() {
        return rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
