/*
 * Binds a single-view row whose root is a LabeledFieldView, so bind needs no child lookups: it
 * null-checks the view, casts it and stores it as both the private root and lfvCoordinatePoint.
 * inflate just produces that view and forwards it to bind.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;

import com.valledor.rtksurvey.R;
import java.util.Objects;

public final class ItemCoordinatePointListBinding implements ViewBinding {
    public final LabeledFieldView lfvCoordinatePoint;
    private final LabeledFieldView rootView;

    public static ItemCoordinatePointListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemCoordinatePointListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.item_coordinate_point_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ItemCoordinatePointListBinding bind(View view) {
        // A null view fails here with the message rootView; a root of another type passes this
        // check and fails on the cast below with ClassCastException.
        Objects.requireNonNull(view, "rootView");
        LabeledFieldView labeledFieldView = (LabeledFieldView) view;
        return new ItemCoordinatePointListBinding(labeledFieldView, labeledFieldView);
    }

    public final LabeledFieldView getRoot() {
        return this.rootView;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public ItemCoordinatePointListBinding(LabeledFieldView labeledFieldView, LabeledFieldView labeledFieldView2) {
        this.rootView = labeledFieldView;
        // When built through bind, rootView and lfvCoordinatePoint refer to one object.
        this.lfvCoordinatePoint = labeledFieldView2;
    }
}
