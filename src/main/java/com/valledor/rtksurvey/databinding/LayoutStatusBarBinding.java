/*
 * Gives typed access to a status bar layout's root and five child text views, so callers can avoid
 * looking each one up by id. Both inflate overloads build the view tree and hand its root to bind.
 * bind finds every child in a fixed order and builds the binding only if all five exist. Otherwise
 * it throws an exception naming the first id it could not find.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

public final class LayoutStatusBarBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView tvGnssStatus;

    public final TextView tvLocateDataSource;

    public final MarqueeTextView tvProjectName;

    public final TextView tvSatellitesCount;

    public final UnitTextView utvPositionAccuracy;

    public LayoutStatusBarBinding(LinearLayout rootView, TextView tvGnssStatus, TextView tvLocateDataSource, MarqueeTextView tvProjectName, TextView tvSatellitesCount, UnitTextView utvPositionAccuracy) {
        this.rootView = rootView;
        this.tvGnssStatus = tvGnssStatus;
        this.tvLocateDataSource = tvLocateDataSource;
        this.tvProjectName = tvProjectName;
        this.tvSatellitesCount = tvSatellitesCount;
        this.utvPositionAccuracy = utvPositionAccuracy;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutStatusBarBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflater does not apply the root's XML layout attributes, and the
        // view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    public static LayoutStatusBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view itself; it is added by hand afterwards, so root is
        // always the layout's own root and not the parent. If attachToParent is true and parent is
        // null, addView throws.
        View root = inflater.inflate(R.layout.layout_status_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutStatusBarBinding bind(View rootView) {
        // Holds the id of the view being looked up, reported if it is missing
        int id;
        // Each break leaves id at the first lookup that returned null. For example, if
        // tv_project_name is absent, the later lookups never run and the message names
        // tv_project_name.
        missingId: {
            id = R.id.tv_gnss_status;
            TextView tvGnssStatus = rootView.findViewById(id);
            if (tvGnssStatus != null) {
                id = R.id.tv_locate_data_source;
                TextView tvLocateDataSource = rootView.findViewById(id);
                if (tvLocateDataSource != null) {
                    id = R.id.tv_project_name;
                    MarqueeTextView tvProjectName = rootView.findViewById(id);
                    if (tvProjectName != null) {
                        id = R.id.tv_satellites_count;
                        TextView tvSatellitesCount = rootView.findViewById(id);
                        if (tvSatellitesCount != null) {
                            id = R.id.utv_position_accuracy;
                            UnitTextView utvPositionAccuracy = rootView.findViewById(id);
                            if (utvPositionAccuracy != null) {
                                // The cast requires the layout's root to be a LinearLayout, or it
                                // throws ClassCastException.
                                return new LayoutStatusBarBinding((LinearLayout) rootView, tvGnssStatus, tvLocateDataSource, tvProjectName, tvSatellitesCount, utvPositionAccuracy);
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        // This turns the numeric id into its full resource name so the error message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
