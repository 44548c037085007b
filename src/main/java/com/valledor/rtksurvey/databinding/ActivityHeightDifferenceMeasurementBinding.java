/*
 * Binds the activity_height_difference_measurement layout by locating four LabeledFieldView
 * children, a TriangleIndicatorView and a UnitTextView. The views are exposed as public final
 * fields. inflate builds the view tree and calls bind. bind checks each ID in turn and, on the
 * first that resolves to nothing, throws a NullPointerException with that ID's resource name. A
 * binding is therefore only returned with all six views present.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.common.uiwidgets.TriangleIndicatorView;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

public final class ActivityHeightDifferenceMeasurementBinding implements ViewBinding {
    /**
     * Root returned by getRoot; bind requires the hierarchy's root to be a RelativeLayout and
     * casts it to one.
     */
    private final RelativeLayout rootView;

    public final LabeledFieldView lfvCurrentHeight;

    public final LabeledFieldView lfvGraphRange;

    public final LabeledFieldView lfvHeightDifference;

    public final LabeledFieldView lfvReferenceHeight;

    public final TriangleIndicatorView tivHeightDifference;

    public final UnitTextView utvHeightDifference;

    /**
     * Assigns the references without validation; callers that skip bind must supply non-null views
     * themselves.
     */
    public ActivityHeightDifferenceMeasurementBinding(RelativeLayout rootView,
            LabeledFieldView lfvCurrentHeight, LabeledFieldView lfvGraphRange,
            LabeledFieldView lfvHeightDifference, LabeledFieldView lfvReferenceHeight,
            TriangleIndicatorView tivHeightDifference, UnitTextView utvHeightDifference) {
        this.rootView = rootView;
        this.lfvCurrentHeight = lfvCurrentHeight;
        this.lfvGraphRange = lfvGraphRange;
        this.lfvHeightDifference = lfvHeightDifference;
        this.lfvReferenceHeight = lfvReferenceHeight;
        this.tivHeightDifference = tivHeightDifference;
        this.utvHeightDifference = utvHeightDifference;
    }

    @NonNull
    public static ActivityHeightDifferenceMeasurementBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent and no attaching: the root is returned detached and its layout parameters come
        // from the layout file alone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHeightDifferenceMeasurementBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach even when attachToParent is true, so the addView call
        // below is the only attach. That call needs parent to be non-null.
        View root = inflater.inflate(R.layout.activity_height_difference_measurement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHeightDifferenceMeasurementBinding bind(@NonNull View rootView) {
        int id;
        // Setting id ahead of each lookup lets the code after this block report exactly which view
        // was missing. Lookups follow field order, so with two missing views only the earlier one
        // is named.
        missingId: {
            id = R.id.lfvCurrentHeight;
            LabeledFieldView lfvCurrentHeight = ViewBindings.findChildViewById(rootView, id);
            if (lfvCurrentHeight == null) {
                break missingId;
            }

            id = R.id.lfvGraphRange;
            LabeledFieldView lfvGraphRange = ViewBindings.findChildViewById(rootView, id);
            if (lfvGraphRange == null) {
                break missingId;
            }

            id = R.id.lfvHeightDifference;
            LabeledFieldView lfvHeightDifference = ViewBindings.findChildViewById(rootView, id);
            if (lfvHeightDifference == null) {
                break missingId;
            }

            id = R.id.lfvReferenceHeight;
            LabeledFieldView lfvReferenceHeight = ViewBindings.findChildViewById(rootView, id);
            if (lfvReferenceHeight == null) {
                break missingId;
            }

            id = R.id.tivHeightDifference;
            // Returns null when no view beneath rootView carries this ID, which sends control to
            // the exception below.
            TriangleIndicatorView tivHeightDifference = ViewBindings.findChildViewById(rootView, id);
            if (tivHeightDifference == null) {
                break missingId;
            }

            id = R.id.utvHeightDifference;
            UnitTextView utvHeightDifference = ViewBindings.findChildViewById(rootView, id);
            if (utvHeightDifference == null) {
                break missingId;
            }

            // Runs only after all six lookups succeed; the RelativeLayout cast fails with
            // ClassCastException for a root of another class.
            return new ActivityHeightDifferenceMeasurementBinding((RelativeLayout) rootView,
                    lfvCurrentHeight, lfvGraphRange, lfvHeightDifference, lfvReferenceHeight,
                    tivHeightDifference, utvHeightDifference);
        }
        // Example: a missing utvHeightDifference leaves id equal to R.id.utvHeightDifference, and
        // the thrown message reads "Missing required view with ID: " followed by its resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
