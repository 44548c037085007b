/*
 * Binds the activity_grid_or_geoid_file_details layout by looking up six LabeledFieldView children
 * once and holding them in public final fields. Both inflate overloads end in bind, and bind can
 * also be applied to a hierarchy inflated elsewhere. It throws a NullPointerException naming the
 * first missing ID, so a binding either holds every field or is not created.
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

public final class ActivityGridOrGeoidFileDetailsBinding implements ViewBinding {
    /**
     * Outer view of the layout, returned by getRoot; bind casts the given root to LinearLayout, so
     * a root of another class throws ClassCastException.
     */
    private final LinearLayout rootView;

    public final LabeledFieldView lfvLatInterval;

    public final LabeledFieldView lfvLatMax;

    public final LabeledFieldView lfvLatMin;

    public final LabeledFieldView lfvLonInterval;

    public final LabeledFieldView lfvLonMax;

    public final LabeledFieldView lfvLonMin;

    /**
     * Stores the references without checks, so calling this directly skips the non-null guarantee
     * that bind gives.
     */
    public ActivityGridOrGeoidFileDetailsBinding(LinearLayout rootView,
            LabeledFieldView lfvLatInterval, LabeledFieldView lfvLatMax, LabeledFieldView lfvLatMin,
            LabeledFieldView lfvLonInterval, LabeledFieldView lfvLonMax, LabeledFieldView lfvLonMin) {
        this.rootView = rootView;
        this.lfvLatInterval = lfvLatInterval;
        this.lfvLatMax = lfvLatMax;
        this.lfvLatMin = lfvLatMin;
        this.lfvLonInterval = lfvLonInterval;
        this.lfvLonMax = lfvLonMax;
        this.lfvLonMin = lfvLonMin;
    }

    @NonNull
    public static ActivityGridOrGeoidFileDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGridOrGeoidFileDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false here: the parent only supplies layout parameters, and
        // attaching is left to addView below. When attachToParent is true, parent must be
        // non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_grid_or_geoid_file_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGridOrGeoidFileDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so breaking out of this block leaves id naming the
        // view that was not found. Lookups run in field order, so only the first missing view is
        // reported.
        missingId: {
            id = R.id.lfvLatInterval;
            LabeledFieldView lfvLatInterval = ViewBindings.findChildViewById(rootView, id);
            if (lfvLatInterval == null) {
                break missingId;
            }

            id = R.id.lfvLatMax;
            LabeledFieldView lfvLatMax = ViewBindings.findChildViewById(rootView, id);
            if (lfvLatMax == null) {
                break missingId;
            }

            id = R.id.lfvLatMin;
            LabeledFieldView lfvLatMin = ViewBindings.findChildViewById(rootView, id);
            if (lfvLatMin == null) {
                break missingId;
            }

            id = R.id.lfvLonInterval;
            LabeledFieldView lfvLonInterval = ViewBindings.findChildViewById(rootView, id);
            if (lfvLonInterval == null) {
                break missingId;
            }

            id = R.id.lfvLonMax;
            LabeledFieldView lfvLonMax = ViewBindings.findChildViewById(rootView, id);
            if (lfvLonMax == null) {
                break missingId;
            }

            id = R.id.lfvLonMin;
            LabeledFieldView lfvLonMin = ViewBindings.findChildViewById(rootView, id);
            if (lfvLonMin == null) {
                break missingId;
            }

            return new ActivityGridOrGeoidFileDetailsBinding((LinearLayout) rootView, lfvLatInterval,
                    lfvLatMax, lfvLatMin, lfvLonInterval, lfvLonMax, lfvLonMin);
        }
        // Example: if lfvLatMax is absent, the block breaks with id equal to R.id.lfvLatMax, and
        // getResourceName turns it into a name of the form package:id/lfvLatMax for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
