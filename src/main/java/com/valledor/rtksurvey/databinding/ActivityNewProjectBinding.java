/*
 * Holds typed references to the views of the activity_new_project layout: one button and nine
 * LabeledFieldView rows under a RelativeLayout root. Callers get an instance from inflate, which
 * builds the view tree from the layout resource and passes it to bind, or from bind on a tree they
 * already have. bind looks up each required id under the root in a fixed order. At the first id
 * not found it stops and throws a NullPointerException naming that id, so a returned instance
 * never holds a null field. Every field is final and set once by the constructor.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityNewProjectBinding implements ViewBinding {
    /**
     * Kept private; getRoot hands it out as a plain View for the ViewBinding interface, and
     * getRootLayout keeps the RelativeLayout type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnNew;

    @NonNull
    public final LabeledFieldView lfvCoordinateCalibration;

    @NonNull
    public final LabeledFieldView lfvCoordinateSystem;

    @NonNull
    public final LabeledFieldView lfvCreateTime;

    @NonNull
    public final LabeledFieldView lfvEllipsoidParameters;

    @NonNull
    public final LabeledFieldView lfvHorizontalCorrectionParameters;

    @NonNull
    public final LabeledFieldView lfvProjectName;

    @NonNull
    public final LabeledFieldView lfvProjectionParameters;

    @NonNull
    public final LabeledFieldView lfvTranslationParameters;

    @NonNull
    public final LabeledFieldView lfvVerticalCorrectionParameters;

    /**
     * Only stores the references it is given and does no lookups or null checks, so the non-null
     * guarantee comes from bind, which is the path both inflate methods take.
     */
    public ActivityNewProjectBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNew,
            @NonNull LabeledFieldView lfvCoordinateCalibration,
            @NonNull LabeledFieldView lfvCoordinateSystem,
            @NonNull LabeledFieldView lfvCreateTime,
            @NonNull LabeledFieldView lfvEllipsoidParameters,
            @NonNull LabeledFieldView lfvHorizontalCorrectionParameters,
            @NonNull LabeledFieldView lfvProjectName,
            @NonNull LabeledFieldView lfvProjectionParameters,
            @NonNull LabeledFieldView lfvTranslationParameters,
            @NonNull LabeledFieldView lfvVerticalCorrectionParameters) {
        this.rootView = rootView;
        this.btnNew = btnNew;
        this.lfvCoordinateCalibration = lfvCoordinateCalibration;
        this.lfvCoordinateSystem = lfvCoordinateSystem;
        this.lfvCreateTime = lfvCreateTime;
        this.lfvEllipsoidParameters = lfvEllipsoidParameters;
        this.lfvHorizontalCorrectionParameters = lfvHorizontalCorrectionParameters;
        this.lfvProjectName = lfvProjectName;
        this.lfvProjectionParameters = lfvProjectionParameters;
        this.lfvTranslationParameters = lfvTranslationParameters;
        this.lfvVerticalCorrectionParameters = lfvVerticalCorrectionParameters;
    }

    @NonNull
    public final RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewProjectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewProjectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, because with attachToRoot true it would
        // return parent instead of the new root. The parent here only supplies layout parameters,
        // and attaching is done by the explicit addView below, so bind still receives the layout's
        // own root.
        View root = inflater.inflate(R.layout.activity_new_project, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind does the id lookups, so a layout resource lacking any of the ten ids makes inflate
        // throw too.
        return bind(root);
    }

    @NonNull
    public static ActivityNewProjectBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        missingId: {
            // The lookups run in field order and id always holds the one being searched. If btnNew
            // and lfvProjectName are both absent, the error names btnNew.
            id = R.id.btnNew;
            Button btnNew = ViewBindings.findChildViewById(rootView, id);
            if (btnNew == null) {
                break missingId;
            }

            id = R.id.lfvCoordinateCalibration;
            LabeledFieldView lfvCoordinateCalibration = ViewBindings.findChildViewById(rootView, id);
            if (lfvCoordinateCalibration == null) {
                break missingId;
            }

            id = R.id.lfvCoordinateSystem;
            LabeledFieldView lfvCoordinateSystem = ViewBindings.findChildViewById(rootView, id);
            if (lfvCoordinateSystem == null) {
                break missingId;
            }

            id = R.id.lfvCreateTime;
            LabeledFieldView lfvCreateTime = ViewBindings.findChildViewById(rootView, id);
            if (lfvCreateTime == null) {
                break missingId;
            }

            id = R.id.lfvEllipsoidParameters;
            LabeledFieldView lfvEllipsoidParameters = ViewBindings.findChildViewById(rootView, id);
            if (lfvEllipsoidParameters == null) {
                break missingId;
            }

            id = R.id.lfvHorizontalCorrectionParameters;
            LabeledFieldView lfvHorizontalCorrectionParameters = ViewBindings.findChildViewById(rootView, id);
            if (lfvHorizontalCorrectionParameters == null) {
                break missingId;
            }

            id = R.id.lfvProjectName;
            LabeledFieldView lfvProjectName = ViewBindings.findChildViewById(rootView, id);
            if (lfvProjectName == null) {
                break missingId;
            }

            id = R.id.lfvProjectionParameters;
            LabeledFieldView lfvProjectionParameters = ViewBindings.findChildViewById(rootView, id);
            if (lfvProjectionParameters == null) {
                break missingId;
            }

            id = R.id.lfvTranslationParameters;
            LabeledFieldView lfvTranslationParameters = ViewBindings.findChildViewById(rootView, id);
            if (lfvTranslationParameters == null) {
                break missingId;
            }

            id = R.id.lfvVerticalCorrectionParameters;
            LabeledFieldView lfvVerticalCorrectionParameters = ViewBindings.findChildViewById(rootView, id);
            if (lfvVerticalCorrectionParameters == null) {
                break missingId;
            }

            return new ActivityNewProjectBinding((RelativeLayout) rootView, btnNew,
                    lfvCoordinateCalibration, lfvCoordinateSystem, lfvCreateTime,
                    lfvEllipsoidParameters, lfvHorizontalCorrectionParameters, lfvProjectName,
                    lfvProjectionParameters, lfvTranslationParameters,
                    lfvVerticalCorrectionParameters);
        }
        // getResourceName turns the int id into its package:type/name form, giving a message such
        // as "Missing required view with ID: com.valledor.rtksurvey:id/lfvCreateTime". This local
        // String can share its name with the block label because Java keeps labels and variables
        // in separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
