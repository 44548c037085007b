/*
 * Binds a layout with a single org.oscim.android.MapView under map_view. inflate builds
 * R.layout.activity_mbtiles_bitmap_debug, and bind checks that one view before storing it with the
 * RelativeLayout root.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valledor.rtksurvey.R;

import org.oscim.android.MapView;

public final class ActivityMbtilesBitmapDebugBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final MapView mapView;

    public static ActivityMbtilesBitmapDebugBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMbtilesBitmapDebugBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mbtiles_bitmap_debug, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMbtilesBitmapDebugBinding bind(View rootView) {
        // With only one view to find, no labelled block is needed; a null result throws at once
        // with the id's resource name in the message.
        int id = R.id.map_view;
        MapView mapView = ViewBindings.findChildViewById(rootView, id);
        if (mapView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The RelativeLayout cast runs only after map_view is found, so a wrong root type shows up
        // as ClassCastException here.
        return new ActivityMbtilesBitmapDebugBinding((RelativeLayout) rootView, mapView);
    }

    public ActivityMbtilesBitmapDebugBinding(RelativeLayout rootView, MapView mapView) {
        this.rootView = rootView;
        this.mapView = mapView;
    }

    public final RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
