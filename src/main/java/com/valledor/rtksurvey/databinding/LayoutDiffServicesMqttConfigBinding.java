/*
 * Exposes the six LabeledFieldView inputs of layout_diff_services_mqtt_config: host, port, user,
 * password, publish topics and subscribe topics. All of them sit under a LinearLayout root.
 * inflate builds the tree and passes it to bind, which finds every field by ID and returns a
 * binding only when all six exist. The fields are final, so one binding stays tied to the tree it
 * was built from.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

/**
 * Typed views of layout_diff_services_mqtt_config, included by activity_diff_services.
 */
public final class LayoutDiffServicesMqttConfigBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LabeledFieldView lfvMqttHost;
    public final LabeledFieldView lfvMqttPassword;
    public final LabeledFieldView lfvMqttPort;
    public final LabeledFieldView lfvMqttPublishTopics;
    public final LabeledFieldView lfvMqttSubscribeTopics;
    public final LabeledFieldView lfvMqttUser;

    public LayoutDiffServicesMqttConfigBinding(LinearLayout rootView, LabeledFieldView lfvMqttHost,
            LabeledFieldView lfvMqttPassword, LabeledFieldView lfvMqttPort,
            LabeledFieldView lfvMqttPublishTopics, LabeledFieldView lfvMqttSubscribeTopics,
            LabeledFieldView lfvMqttUser) {
        this.rootView = rootView;
        this.lfvMqttHost = lfvMqttHost;
        this.lfvMqttPassword = lfvMqttPassword;
        this.lfvMqttPort = lfvMqttPort;
        this.lfvMqttPublishTopics = lfvMqttPublishTopics;
        this.lfvMqttSubscribeTopics = lfvMqttSubscribeTopics;
        this.lfvMqttUser = lfvMqttUser;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutDiffServicesMqttConfigBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing the parent with attach set to false gives the root layout parameters that match the
     * parent without adding it. The explicit addView then attaches the root, so bind still
     * receives the layout's root. attachToParent set to true with a null parent fails at addView.
     */
    public static LayoutDiffServicesMqttConfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_diff_services_mqtt_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutDiffServicesMqttConfigBinding bind(View rootView) {
        int id;
        // The views are looked up in a fixed order: host, password, port, publish topics,
        // subscribe topics, user. id is updated before each lookup, so the first one missing stops
        // the search, and its resource name goes into the exception message. For example, with the
        // port field absent, the error names lfv_mqtt_port even if later fields are missing too.
        missingId: {
            id = R.id.lfv_mqtt_host;
            LabeledFieldView lfvMqttHost = ViewBindings.findChildViewById(rootView, id);
            if (lfvMqttHost == null) {
                break missingId;
            }
            id = R.id.lfv_mqtt_password;
            LabeledFieldView lfvMqttPassword = ViewBindings.findChildViewById(rootView, id);
            if (lfvMqttPassword == null) {
                break missingId;
            }
            id = R.id.lfv_mqtt_port;
            LabeledFieldView lfvMqttPort = ViewBindings.findChildViewById(rootView, id);
            if (lfvMqttPort == null) {
                break missingId;
            }
            id = R.id.lfv_mqtt_publish_topics;
            LabeledFieldView lfvMqttPublishTopics = ViewBindings.findChildViewById(rootView, id);
            if (lfvMqttPublishTopics == null) {
                break missingId;
            }
            id = R.id.lfv_mqtt_subscribe_topics;
            LabeledFieldView lfvMqttSubscribeTopics = ViewBindings.findChildViewById(rootView, id);
            if (lfvMqttSubscribeTopics == null) {
                break missingId;
            }
            id = R.id.lfv_mqtt_user;
            LabeledFieldView lfvMqttUser = ViewBindings.findChildViewById(rootView, id);
            if (lfvMqttUser == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, so a tree with a different root type throws
            // ClassCastException at this point.
            return new LayoutDiffServicesMqttConfigBinding((LinearLayout) rootView, lfvMqttHost,
                    lfvMqttPassword, lfvMqttPort, lfvMqttPublishTopics, lfvMqttSubscribeTopics, lfvMqttUser);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
