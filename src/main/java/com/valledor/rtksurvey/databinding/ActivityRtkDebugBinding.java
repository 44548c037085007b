/*
 * Inflates the activity_rtk_debug layout and binds its send button, command input and RecyclerView
 * under a LinearLayout root. Inflation always flows into bind, which requires all three children
 * and throws for the first ID it cannot find.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityRtkDebugBinding implements ViewBinding {

    public final Button btnSend;

    public final EditText etCommand;

    public final RecyclerView rvRtkRspData;

    private final LinearLayout rootView;

    /**
     * Does no null checks. Non-null fields are ensured only when the holder is built through bind.
     */
    public ActivityRtkDebugBinding(final LinearLayout rootView, final Button btnSend,
            final EditText etCommand, final RecyclerView rvRtkRspData) {
        this.rootView = rootView;
        this.btnSend = btnSend;
        this.etCommand = etCommand;
        this.rvRtkRspData = rvRtkRspData;
    }

    public static ActivityRtkDebugBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityRtkDebugBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the root is added by hand only when attachToParent is
        // true. In that case parent must be non-null.
        final View root = inflater.inflate(R.layout.activity_rtk_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRtkDebugBinding bind(View rootView) {
        // Records each attempted ID so that the failure message names the first absent child, e.g.
        // R.id.et_command if btn_send exists but et_command does not.
        int id;
        id = R.id.btn_send;
        final Button btnSend = ViewBindings.findChildViewById(rootView, id);
        if (btnSend != null) {
            id = R.id.et_command;
            final EditText etCommand = ViewBindings.findChildViewById(rootView, id);
            if (etCommand != null) {
                id = R.id.rv_rtk_rsp_data;
                final RecyclerView rvRtkRspData = ViewBindings.findChildViewById(rootView, id);
                if (rvRtkRspData != null) {
                    // The root must be a LinearLayout, or this cast throws.
                    return new ActivityRtkDebugBinding((LinearLayout) rootView, btnSend,
                            etCommand, rvRtkRspData);
                }
            }
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final LinearLayout getRootView() {
        return rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
