/*
 * Binds the activity_grid_save layout by finding two Buttons, six LabeledFieldView children and a
 * NestedScrollView, then keeping them in public final fields for the screen's code. The inflate
 * overloads create the view tree and hand it to bind. bind runs the lookups one after another and
 * stops at the first ID it cannot resolve. It then throws a NullPointerException carrying that
 * ID's resource name, so a returned binding never has a null field.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class ActivityGridSaveBinding implements ViewBinding {
    /**
     * Returned by getRoot; the cast in bind means the layout's root must be a RelativeLayout,
     * otherwise bind throws ClassCastException after every lookup has already succeeded.
     */
    private final RelativeLayout rootView;

    public final Button btnSave;

    public final Button btnUpload;

    public final LabeledFieldView lfvColumnSpacing;

    public final LabeledFieldView lfvGridArea;

    public final LabeledFieldView lfvGridPoints;

    public final LabeledFieldView lfvMeasurementName;

    public final LabeledFieldView lfvRecodeTime;

    public final LabeledFieldView lfvRowSpacing;

    public final NestedScrollView nsvContent;

    /**
     * Plain assignment with no checks; bind is the path that ensures all nine views are present
     * before calling this.
     */
    public ActivityGridSaveBinding(RelativeLayout rootView, Button btnSave, Button btnUpload,
            LabeledFieldView lfvColumnSpacing, LabeledFieldView lfvGridArea,
            LabeledFieldView lfvGridPoints, LabeledFieldView lfvMeasurementName,
            LabeledFieldView lfvRecodeTime, LabeledFieldView lfvRowSpacing,
            NestedScrollView nsvContent) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.btnUpload = btnUpload;
        this.lfvColumnSpacing = lfvColumnSpacing;
        this.lfvGridArea = lfvGridArea;
        this.lfvGridPoints = lfvGridPoints;
        this.lfvMeasurementName = lfvMeasurementName;
        this.lfvRecodeTime = lfvRecodeTime;
        this.lfvRowSpacing = lfvRowSpacing;
        this.nsvContent = nsvContent;
    }

    @NonNull
    public static ActivityGridSaveBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent, so the root view gets no container
        // layout parameters and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGridSaveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; the parent, when given, is used only to
        // build layout parameters for the root. The attach happens explicitly below, which needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_grid_save, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGridSaveBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is exited with break at the first missing view; id is assigned before
        // every lookup so that, after the break, it still identifies which view was missing.
        missingId: {
            id = R.id.btnSave;
            // findChildViewById searches the views beneath rootView and returns null when none has
            // this ID, which is what triggers the break.
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btnUpload;
            Button btnUpload = ViewBindings.findChildViewById(rootView, id);
            if (btnUpload == null) {
                break missingId;
            }

            id = R.id.lfvColumnSpacing;
            LabeledFieldView lfvColumnSpacing = ViewBindings.findChildViewById(rootView, id);
            if (lfvColumnSpacing == null) {
                break missingId;
            }

            id = R.id.lfvGridArea;
            LabeledFieldView lfvGridArea = ViewBindings.findChildViewById(rootView, id);
            if (lfvGridArea == null) {
                break missingId;
            }

            id = R.id.lfvGridPoints;
            LabeledFieldView lfvGridPoints = ViewBindings.findChildViewById(rootView, id);
            if (lfvGridPoints == null) {
                break missingId;
            }

            id = R.id.lfvMeasurementName;
            LabeledFieldView lfvMeasurementName = ViewBindings.findChildViewById(rootView, id);
            if (lfvMeasurementName == null) {
                break missingId;
            }

            id = R.id.lfvRecodeTime;
            LabeledFieldView lfvRecodeTime = ViewBindings.findChildViewById(rootView, id);
            if (lfvRecodeTime == null) {
                break missingId;
            }

            id = R.id.lfvRowSpacing;
            LabeledFieldView lfvRowSpacing = ViewBindings.findChildViewById(rootView, id);
            if (lfvRowSpacing == null) {
                break missingId;
            }

            id = R.id.nsvContent;
            NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
            if (nsvContent == null) {
                break missingId;
            }

            return new ActivityGridSaveBinding((RelativeLayout) rootView, btnSave, btnUpload,
                    lfvColumnSpacing, lfvGridArea, lfvGridPoints, lfvMeasurementName, lfvRecodeTime,
                    lfvRowSpacing, nsvContent);
        }
        // Converts the numeric ID into its resource name, for example a missing btnUpload gives a
        // name ending in id/btnUpload, so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
