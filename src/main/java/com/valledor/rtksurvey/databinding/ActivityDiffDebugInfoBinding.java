/*
 * Binds the activity_diff_debug_info layout, whose root must be a LinearLayout, to a holder for
 * three TextViews under btn_ ids, two CheckBoxes and a RecyclerView. inflate builds the tree and
 * passes its root to bind, and bind also accepts a root inflated elsewhere. bind checks the six
 * ids in order and throws with the name of the first one missing, so every field of a returned
 * holder is non-null.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityDiffDebugInfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * The btn_ fields are typed TextView, so callers see only TextView methods. Any TextView
     * subclass, Button included, passes the cast in bind.
     */
    public final TextView btnClean;
    public final TextView btnSave;
    public final TextView btnStop;
    public final CheckBox cbBt;
    public final CheckBox cbTcp;
    public final RecyclerView rvReceivedData;

    /**
     * Stores references without checks; bind is the path that ensures each is present.
     */
    public ActivityDiffDebugInfoBinding(LinearLayout rootView, TextView btnClean, TextView btnSave, TextView btnStop, CheckBox cbBt, CheckBox cbTcp, RecyclerView rvReceivedData) {
        this.rootView = rootView;
        this.btnClean = btnClean;
        this.btnSave = btnSave;
        this.btnStop = btnStop;
        this.cbBt = cbBt;
        this.cbTcp = cbTcp;
        this.rvReceivedData = rvReceivedData;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static ActivityDiffDebugInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Always inflates without attaching and adds the root to parent only when attachToParent is
     * true; parent must then be non-null.
     */
    public static ActivityDiffDebugInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_diff_debug_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * id is set before each lookup and left unchanged on failure, so the throw names the failing
     * view. Example: all three btn_ views and cb_bt are found but cb_tcp is not, so the message
     * names R.id.cb_tcp and rv_received_data is never looked up.
     */
    public static ActivityDiffDebugInfoBinding bind(View rootView) {
        int id = R.id.btn_clean;
        TextView btnClean = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (btnClean != null) {
            id = R.id.btn_save;
            TextView btnSave = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (btnSave != null) {
                id = R.id.btn_stop;
                TextView btnStop = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (btnStop != null) {
                    id = R.id.cb_bt;
                    CheckBox cbBt = (CheckBox)ViewBindings.findChildViewById(rootView, id);
                    if (cbBt != null) {
                        id = R.id.cb_tcp;
                        CheckBox cbTcp = (CheckBox)ViewBindings.findChildViewById(rootView, id);
                        if (cbTcp != null) {
                            id = R.id.rv_received_data;
                            RecyclerView rvReceivedData = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                            if (rvReceivedData != null) {
                                // Throws ClassCastException if rootView is not a LinearLayout, or
                                // if a matched id belongs to a view of another type.
                                return new ActivityDiffDebugInfoBinding((LinearLayout)rootView, btnClean, btnSave, btnStop, cbBt, cbTcp, rvReceivedData);
                            }
                        }
                    }
                }
            }
        }

        // Converts the failing id into its resource name so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
