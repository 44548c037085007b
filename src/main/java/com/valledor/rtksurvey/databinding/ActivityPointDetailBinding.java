/*
 * Binds the activity_point_detail layout: a save button, an EditText, a ShapeableImageView, five
 * LabeledFieldView rows, a UnitEditText and a UnitTextView, all under a RelativeLayout root. Both
 * inflate overloads end in bind, which looks up all ten children by ID. It either returns a
 * binding whose fields are all non-null or throws a NullPointerException naming the first ID it
 * could not find.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.common.uiwidgets.UnitEditText;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

public final class ActivityPointDetailBinding implements ViewBinding {
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Typed as RelativeLayout so getRootLayout can return it without a cast, while getRoot widens
     * it to View for the ViewBinding interface.
     */
    private final RelativeLayout rootView;

    public final Button btnSave;

    public final EditText etPointName;

    public final ShapeableImageView ivPointIdentification;

    public final LabeledFieldView lfvCoord1;

    public final LabeledFieldView lfvCoord2;

    public final LabeledFieldView lfvCoord3;

    public final LabeledFieldView lfvCoordSys;

    public final LabeledFieldView lfvRecodeTime;

    public final UnitEditText uetAntennaHeight;

    public final UnitTextView utvAntennaHeightUnit;

    /**
     * Fields follow the constructor parameters in order. lfvCoord1 through lfvCoord3 share a type,
     * so mixing up their positions compiles but leaves each field pointing at the wrong view.
     */
    public ActivityPointDetailBinding(RelativeLayout rootView, Button btnSave,
            EditText etPointName, ShapeableImageView ivPointIdentification,
            LabeledFieldView lfvCoord1, LabeledFieldView lfvCoord2,
            LabeledFieldView lfvCoord3, LabeledFieldView lfvCoordSys,
            LabeledFieldView lfvRecodeTime, UnitEditText uetAntennaHeight,
            UnitTextView utvAntennaHeightUnit) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.etPointName = etPointName;
        this.ivPointIdentification = ivPointIdentification;
        this.lfvCoord1 = lfvCoord1;
        this.lfvCoord2 = lfvCoord2;
        this.lfvCoord3 = lfvCoord3;
        this.lfvCoordSys = lfvCoordSys;
        this.lfvRecodeTime = lfvRecodeTime;
        this.uetAntennaHeight = uetAntennaHeight;
        this.utvAntennaHeightUnit = utvAntennaHeightUnit;
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    /**
     * Uses a null parent, so no layout params are derived from a container and nothing is
     * attached.
     */
    public static ActivityPointDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPointDetailBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself. When attachToParent is true, the addView
        // below does it, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_point_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * View.findViewById checks rootView and its descendants, so bind also works on a view inflated
     * elsewhere as long as it carries the ten IDs. The root must also be a RelativeLayout for the
     * cast at the end.
     */
    public static ActivityPointDetailBinding bind(View rootView) {
        int id;
        missingId: {
            // Setting id before each lookup means that on any break it holds the failing ID. For
            // example, if btn_save and et_point_name resolve but iv_point_identification does not,
            // the error names iv_point_identification and the seven later lookups are skipped.
            id = R.id.btn_save;
            Button btnSave = rootView.findViewById(R.id.btn_save);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.et_point_name;
            EditText etPointName = rootView.findViewById(R.id.et_point_name);
            if (etPointName == null) {
                break missingId;
            }

            id = R.id.iv_point_identification;
            ShapeableImageView ivPointIdentification = rootView.findViewById(R.id.iv_point_identification);
            if (ivPointIdentification == null) {
                break missingId;
            }

            id = R.id.lfv_coord_1;
            LabeledFieldView lfvCoord1 = rootView.findViewById(R.id.lfv_coord_1);
            if (lfvCoord1 == null) {
                break missingId;
            }

            id = R.id.lfv_coord_2;
            LabeledFieldView lfvCoord2 = rootView.findViewById(R.id.lfv_coord_2);
            if (lfvCoord2 == null) {
                break missingId;
            }

            id = R.id.lfv_coord_3;
            LabeledFieldView lfvCoord3 = rootView.findViewById(R.id.lfv_coord_3);
            if (lfvCoord3 == null) {
                break missingId;
            }

            id = R.id.lfv_coord_sys;
            LabeledFieldView lfvCoordSys = rootView.findViewById(R.id.lfv_coord_sys);
            if (lfvCoordSys == null) {
                break missingId;
            }

            id = R.id.lfv_recode_time;
            LabeledFieldView lfvRecodeTime = rootView.findViewById(R.id.lfv_recode_time);
            if (lfvRecodeTime == null) {
                break missingId;
            }

            id = R.id.uet_antenna_height;
            UnitEditText uetAntennaHeight = rootView.findViewById(R.id.uet_antenna_height);
            if (uetAntennaHeight == null) {
                break missingId;
            }

            id = R.id.utv_antenna_height_unit;
            UnitTextView utvAntennaHeightUnit = rootView.findViewById(R.id.utv_antenna_height_unit);
            if (utvAntennaHeightUnit == null) {
                break missingId;
            }

            return new ActivityPointDetailBinding((RelativeLayout) rootView, btnSave, etPointName, ivPointIdentification,
                    lfvCoord1, lfvCoord2, lfvCoord3, lfvCoordSys, lfvRecodeTime, uetAntennaHeight, utvAntennaHeightUnit);
        }
        // Only reached via break. The resource name, not the raw integer, goes into the message,
        // so the missing view is shown by a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
