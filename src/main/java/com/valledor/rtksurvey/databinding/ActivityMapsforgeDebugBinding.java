/*
 * Binds a Mapsforge map debug screen with the same two ids as the MapLibre debug binding, bab_btns
 * and map_view, but here map_view must be an org.mapsforge.map.android.view.MapView. inflate
 * builds R.layout.activity_mapsforge_debug and passes its root to bind. The first id not found
 * ends bind with a NullPointerException naming it, and a view of another type fails with
 * ClassCastException when assigned.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;
import com.valledor.rtksurvey.R;

import org.mapsforge.map.android.view.MapView;

public final class ActivityMapsforgeDebugBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final BottomActionButtonsView babBtns;

    public final MapView mapView;

    public static ActivityMapsforgeDebugBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMapsforgeDebugBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params to the inflater; a true attachToParent adds the view
        // afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_mapsforge_debug, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMapsforgeDebugBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        // Order decides the reported id: bab_btns is checked first, then map_view.
        missingId: {
            id = R.id.bab_btns;
            BottomActionButtonsView babBtns = ViewBindings.findChildViewById(rootView, id);
            if (babBtns == null) {
                break missingId;
            }

            id = R.id.map_view;
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            return new ActivityMapsforgeDebugBinding((RelativeLayout) rootView, babBtns, mapView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ActivityMapsforgeDebugBinding(RelativeLayout rootView,
            BottomActionButtonsView babBtns, MapView mapView) {
        this.rootView = rootView;
        this.babBtns = babBtns;
        this.mapView = mapView;
    }

    /**
     * Same object as getRoot, typed as RelativeLayout.
     */
    public final RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
