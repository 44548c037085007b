/*
 * Binds the activity_coordinate_point_list layout, whose root must be a LinearLayout, to a holder
 * with one required RecyclerView, rv_coordinate_point_list. inflate builds the layout and passes
 * its root to bind, and bind can also be called on a root inflated elsewhere. Either way bind
 * throws rather than return a holder whose list is null.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityCoordinatePointListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvCoordinatePointList;

    public ActivityCoordinatePointListBinding(LinearLayout rootView, RecyclerView rvCoordinatePointList) {
        this.rootView = rootView;
        this.rvCoordinatePointList = rvCoordinatePointList;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static ActivityCoordinatePointListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * The inflater is always told not to attach, and the root is added to parent only when
     * attachToParent is true; parent must then be non-null.
     */
    public static ActivityCoordinatePointListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_coordinate_point_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ActivityCoordinatePointListBinding bind(View rootView) {
        int id = R.id.rv_coordinate_point_list;
        RecyclerView rvCoordinatePointList = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
        if (rvCoordinatePointList != null) {
            // Throws ClassCastException if rootView is not a LinearLayout.
            return new ActivityCoordinatePointListBinding((LinearLayout)rootView, rvCoordinatePointList);
        } else {
            // Resolves the id to its resource name so the message names the missing RecyclerView.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
