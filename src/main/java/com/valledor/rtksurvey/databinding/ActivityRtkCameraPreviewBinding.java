/*
 * Inflates the activity_rtk_camera_preview layout and gathers typed references to its connect
 * button, camera frame, four labeled fields, manual-settings container and scroll view. Both
 * inflate overloads end in bind, which looks up every child by ID and builds the holder only when
 * all eight are found; otherwise it throws, naming the first absent ID. The fields are final, so
 * the references never change after construction. getRoot and getRootView return the same
 * RelativeLayout.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class ActivityRtkCameraPreviewBinding implements ViewBinding {

    public final Button btnConnect;

    public final FrameLayout flCamera;

    public final LabeledFieldView lfvConnectionMethod;

    public final LabeledFieldView lfvHost;

    public final LabeledFieldView lfvPort;

    public final LabeledFieldView lfvServiceName;

    public final LinearLayout llManualSettings;

    public final NestedScrollView nsvContent;

    /**
     * Kept private and exposed through two getters: one typed as RelativeLayout for callers that
     * need layout-specific methods, and one typed as plain View for the ViewBinding contract.
     */
    private final RelativeLayout rootView;

    /**
     * Stores the references as given and does not check them for null. Only a holder built through
     * bind is guaranteed to have every field non-null.
     */
    public ActivityRtkCameraPreviewBinding(final RelativeLayout rootView,
            final Button btnConnect, final FrameLayout flCamera,
            final LabeledFieldView lfvConnectionMethod, final LabeledFieldView lfvHost,
            final LabeledFieldView lfvPort, final LabeledFieldView lfvServiceName,
            final LinearLayout llManualSettings, final NestedScrollView nsvContent) {
        this.rootView = rootView;
        this.btnConnect = btnConnect;
        this.flCamera = flCamera;
        this.lfvConnectionMethod = lfvConnectionMethod;
        this.lfvHost = lfvHost;
        this.lfvPort = lfvPort;
        this.lfvServiceName = lfvServiceName;
        this.llManualSettings = llManualSettings;
        this.nsvContent = nsvContent;
    }

    /**
     * Passes no parent, so the root view is neither attached nor given layout params from a
     * container.
     */
    public static ActivityRtkCameraPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityRtkCameraPreviewBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // attachToRoot is false here, and attaching is done by hand on the next lines.
        final View root = inflater.inflate(R.layout.activity_rtk_camera_preview, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRtkCameraPreviewBinding bind(View rootView) {
        // id always holds the ID of the most recent lookup. If btn_connect and fl_camera are found
        // but lfv_connection_method is not, the chain falls through with id set to
        // R.id.lfv_connection_method, and the exception below names that view.
        int id;
        id = R.id.btn_connect;
        final Button btnConnect = ViewBindings.findChildViewById(rootView, id);
        if (btnConnect != null) {
            id = R.id.fl_camera;
            final FrameLayout flCamera = ViewBindings.findChildViewById(rootView, id);
            if (flCamera != null) {
                id = R.id.lfv_connection_method;
                final LabeledFieldView lfvConnectionMethod = ViewBindings.findChildViewById(rootView, id);
                if (lfvConnectionMethod != null) {
                    id = R.id.lfv_host;
                    final LabeledFieldView lfvHost = ViewBindings.findChildViewById(rootView, id);
                    if (lfvHost != null) {
                        id = R.id.lfv_port;
                        final LabeledFieldView lfvPort = ViewBindings.findChildViewById(rootView, id);
                        if (lfvPort != null) {
                            id = R.id.lfv_service_name;
                            final LabeledFieldView lfvServiceName = ViewBindings.findChildViewById(rootView, id);
                            if (lfvServiceName != null) {
                                id = R.id.ll_manual_settings;
                                final LinearLayout llManualSettings = ViewBindings.findChildViewById(rootView, id);
                                if (llManualSettings != null) {
                                    id = R.id.nsv_content;
                                    final NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
                                    if (nsvContent != null) {
                                        // The cast requires the root to be a RelativeLayout. Any
                                        // other root type throws ClassCastException even when all
                                        // eight children are found.
                                        return new ActivityRtkCameraPreviewBinding(
                                                (RelativeLayout) rootView, btnConnect, flCamera,
                                                lfvConnectionMethod, lfvHost, lfvPort,
                                                lfvServiceName, llManualSettings, nsvContent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. The error names the missing ID's
        // resource name rather than its bare integer.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final RelativeLayout getRootView() {
        return rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
