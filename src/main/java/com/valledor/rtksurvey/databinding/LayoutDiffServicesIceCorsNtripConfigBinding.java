/*
 * Wraps the view tree of layout_diff_services_ice_cors_ntrip_config, a LinearLayout root with one
 * RecyclerView listing NTRIP base stations. Callers either inflate a new tree, which is then
 * passed to bind, or call bind on a tree that already exists.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledor.rtksurvey.R;

/**
 * Typed views of layout_diff_services_ice_cors_ntrip_config, included by activity_diff_services.
 */
public final class LayoutDiffServicesIceCorsNtripConfigBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView rvNtripBaseStations;

    public LayoutDiffServicesIceCorsNtripConfigBinding(LinearLayout rootView,
            RecyclerView rvNtripBaseStations) {
        this.rootView = rootView;
        this.rvNtripBaseStations = rvNtripBaseStations;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutDiffServicesIceCorsNtripConfigBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating against the parent without attaching gives the root the parent's layout
     * parameters. The later addView attaches it when asked, which needs a non-null parent.
     */
    public static LayoutDiffServicesIceCorsNtripConfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_diff_services_ice_cors_ntrip_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutDiffServicesIceCorsNtripConfigBinding bind(View rootView) {
        int id;
        // A missing RecyclerView breaks out with id still set to rv_ntrip_base_stations. That ID
        // is turned into its resource name for the exception message.
        missingId: {
            id = R.id.rv_ntrip_base_stations;
            RecyclerView rvNtripBaseStations = ViewBindings.findChildViewById(rootView, id);
            if (rvNtripBaseStations == null) {
                break missingId;
            }
            // Binding fails with ClassCastException if the tree's root is not a LinearLayout.
            return new LayoutDiffServicesIceCorsNtripConfigBinding((LinearLayout) rootView,
                    rvNtripBaseStations);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
