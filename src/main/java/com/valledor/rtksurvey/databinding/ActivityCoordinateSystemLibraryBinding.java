/*
 * Binds the activity_coordinate_system_library layout, whose root must be a LinearLayout, to a
 * holder with one required RecyclerView, rv_coord_sys_library. inflate builds the layout and
 * passes its root to bind, and bind can also be used on a root inflated elsewhere. If the list is
 * absent, bind throws rather than returning a holder with a null field.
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

public final class ActivityCoordinateSystemLibraryBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvCoordSysLibrary;

    public ActivityCoordinateSystemLibraryBinding(LinearLayout rootView, RecyclerView rvCoordSysLibrary) {
        this.rootView = rootView;
        this.rvCoordSysLibrary = rvCoordSysLibrary;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static ActivityCoordinateSystemLibraryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Never lets the inflater attach; the root is added to parent only when attachToParent is
     * true, and parent must then be non-null.
     */
    public static ActivityCoordinateSystemLibraryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_coordinate_system_library, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ActivityCoordinateSystemLibraryBinding bind(View rootView) {
        int id = R.id.rv_coord_sys_library;
        RecyclerView rvCoordSysLibrary = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
        if (rvCoordSysLibrary != null) {
            // Throws ClassCastException if rootView is not a LinearLayout.
            return new ActivityCoordinateSystemLibraryBinding((LinearLayout)rootView, rvCoordSysLibrary);
        } else {
            // Resolves the id to its resource name so the message says which view is missing.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
