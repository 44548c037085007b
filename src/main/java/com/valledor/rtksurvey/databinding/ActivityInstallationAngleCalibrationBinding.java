/*
 * Holds the views of the activity_installation_angle_calibration layout: a calibrate button, a
 * CompassProgressView and four LabeledFieldView rows. bind resolves them by ID and stores them in
 * public final fields next to the RelativeLayout root. Inflation and binding are split, so the
 * same lookup runs whether the layout was inflated here or elsewhere. Every field is assigned once
 * in the constructor, and the binding keeps no other state.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.common.uiwidgets.CompassProgressView;
import com.valledor.rtksurvey.R;

public final class ActivityInstallationAngleCalibrationBinding implements ViewBinding {
    @Override
    public View getRoot() {
        return rootView;
    }

    private final RelativeLayout rootView;

    public final Button btnCalibrate;

    public final CompassProgressView cpvCalibration;

    public final LabeledFieldView lfvInertialNavigationStatus;

    public final LabeledFieldView lfvIns;

    public final LabeledFieldView lfvRtkStatus;

    public final LabeledFieldView lfvTheCenterPoleLength;

    /**
     * Does no checking of its own. bind only calls it after all six lookups are non-null, so a
     * direct caller must pass valid views.
     */
    public ActivityInstallationAngleCalibrationBinding(RelativeLayout rootView,
            Button btnCalibrate, CompassProgressView cpvCalibration,
            LabeledFieldView lfvInertialNavigationStatus, LabeledFieldView lfvIns,
            LabeledFieldView lfvRtkStatus, LabeledFieldView lfvTheCenterPoleLength) {
        this.rootView = rootView;
        this.btnCalibrate = btnCalibrate;
        this.cpvCalibration = cpvCalibration;
        this.lfvInertialNavigationStatus = lfvInertialNavigationStatus;
        this.lfvIns = lfvIns;
        this.lfvRtkStatus = lfvRtkStatus;
        this.lfvTheCenterPoleLength = lfvTheCenterPoleLength;
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    public static ActivityInstallationAngleCalibrationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, the view is appended to parent's children via addView. With false,
     * parent only shapes the layout params and may be null.
     */
    public static ActivityInstallationAngleCalibrationBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_installation_angle_calibration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityInstallationAngleCalibrationBinding bind(View rootView) {
        int id;
        // The labeled block is a single exit for every missing view. Each break skips the
        // constructor call and lands on the error lines after the block, where id names the lookup
        // that failed. For example, if btn_calibrate and cpv_calibration resolve but
        // lfv_inertial_navigation_status does not, id is that third ID, and lfv_ins onward are
        // never looked up.
        missingId: {
            id = R.id.btn_calibrate;
            Button btnCalibrate = rootView.findViewById(R.id.btn_calibrate);
            if (btnCalibrate == null) {
                break missingId;
            }

            id = R.id.cpv_calibration;
            CompassProgressView cpvCalibration = rootView.findViewById(R.id.cpv_calibration);
            if (cpvCalibration == null) {
                break missingId;
            }

            id = R.id.lfv_inertial_navigation_status;
            LabeledFieldView lfvInertialNavigationStatus = rootView.findViewById(R.id.lfv_inertial_navigation_status);
            if (lfvInertialNavigationStatus == null) {
                break missingId;
            }

            id = R.id.lfv_ins;
            LabeledFieldView lfvIns = rootView.findViewById(R.id.lfv_ins);
            if (lfvIns == null) {
                break missingId;
            }

            id = R.id.lfv_rtk_status;
            LabeledFieldView lfvRtkStatus = rootView.findViewById(R.id.lfv_rtk_status);
            if (lfvRtkStatus == null) {
                break missingId;
            }

            id = R.id.lfv_the_center_pole_length;
            LabeledFieldView lfvTheCenterPoleLength = rootView.findViewById(R.id.lfv_the_center_pole_length);
            if (lfvTheCenterPoleLength == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout; otherwise this cast throws ClassCastException
            // instead of the missing-view error.
            return new ActivityInstallationAngleCalibrationBinding((RelativeLayout) rootView, btnCalibrate,
                    cpvCalibration, lfvInertialNavigationStatus, lfvIns, lfvRtkStatus, lfvTheCenterPoleLength);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
