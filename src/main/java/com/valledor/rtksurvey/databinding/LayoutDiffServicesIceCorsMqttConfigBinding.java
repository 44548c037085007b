/*
 * Wraps the view tree of layout_diff_services_ice_cors_mqtt_config, a LinearLayout root holding
 * one RecyclerView for MQTT base stations. inflate creates the tree and hands it to bind; bind can
 * also be called directly on a tree that already exists.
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
 * Typed views of layout_diff_services_ice_cors_mqtt_config, included by activity_diff_services.
 */
public final class LayoutDiffServicesIceCorsMqttConfigBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView rvMqttBaseStations;

    public LayoutDiffServicesIceCorsMqttConfigBinding(LinearLayout rootView,
            RecyclerView rvMqttBaseStations) {
        this.rootView = rootView;
        this.rvMqttBaseStations = rvMqttBaseStations;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutDiffServicesIceCorsMqttConfigBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only to give the root matching layout parameters. Attaching is done here
     * with addView, so parent must not be null when attachToParent is true.
     */
    public static LayoutDiffServicesIceCorsMqttConfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_diff_services_ice_cors_mqtt_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutDiffServicesIceCorsMqttConfigBinding bind(View rootView) {
        int id;
        // If the RecyclerView is missing, the break leaves id set to rv_mqtt_base_stations, and
        // the exception message reports that resource name.
        missingId: {
            id = R.id.rv_mqtt_base_stations;
            RecyclerView rvMqttBaseStations = ViewBindings.findChildViewById(rootView, id);
            if (rvMqttBaseStations == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new LayoutDiffServicesIceCorsMqttConfigBinding((LinearLayout) rootView,
                    rvMqttBaseStations);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
