/*
 * Keeps references to the twelve views of the activity_ntrip_services layout under a LinearLayout
 * root: two TextViews with btn_ IDs, two CheckBoxes, a RecyclerView, a SwitchButton and six status
 * TextViews. inflate produces the tree, and bind resolves each child by ID before constructing the
 * binding, so code using the fields can rely on every one being non-null. A layout change that
 * drops or renames one of these IDs shows up at bind time as a NullPointerException naming it, not
 * later as a null field.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.valledor.common.uiwidgets.SwitchButton;
import com.valledor.rtksurvey.R;

public final class ActivityNtripServicesBinding implements ViewBinding {
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Exposed only through getRoot and getRootLayout. The other fields are public and final, set
     * once by the constructor.
     */
    private final LinearLayout rootView;

    public final TextView btnClean;

    public final TextView btnStop;

    public final CheckBox cbBle;

    public final CheckBox cbTcp;

    public final RecyclerView rvReceivedData;

    public final SwitchButton sbNtripDiffService;

    public final TextView tvCumulativeDownload;

    public final TextView tvCumulativeUpload;

    public final TextView tvDiffAge;

    public final TextView tvRtkStatus;

    public final TextView tvSatellitesCount;

    public final TextView tvTransmissionSpeed;

    /**
     * Arguments are stored as given, with no null checks. The parameter order must match the call
     * at the end of bind: many parameters share the TextView type, so a swap would still compile.
     */
    public ActivityNtripServicesBinding(LinearLayout rootView, TextView btnClean,
            TextView btnStop, CheckBox cbBle, CheckBox cbTcp,
            RecyclerView rvReceivedData, SwitchButton sbNtripDiffService,
            TextView tvCumulativeDownload, TextView tvCumulativeUpload,
            TextView tvDiffAge, TextView tvRtkStatus, TextView tvSatellitesCount,
            TextView tvTransmissionSpeed) {
        this.rootView = rootView;
        this.btnClean = btnClean;
        this.btnStop = btnStop;
        this.cbBle = cbBle;
        this.cbTcp = cbTcp;
        this.rvReceivedData = rvReceivedData;
        this.sbNtripDiffService = sbNtripDiffService;
        this.tvCumulativeDownload = tvCumulativeDownload;
        this.tvCumulativeUpload = tvCumulativeUpload;
        this.tvDiffAge = tvDiffAge;
        this.tvRtkStatus = tvRtkStatus;
        this.tvSatellitesCount = tvSatellitesCount;
        this.tvTransmissionSpeed = tvTransmissionSpeed;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public static ActivityNtripServicesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, then adds the root to parent only when asked. Calling this
     * with attachToParent true and a null parent throws NullPointerException at addView.
     */
    public static ActivityNtripServicesBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_ntrip_services, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityNtripServicesBinding bind(View rootView) {
        int id;
        // Each step records the ID first, then looks it up, then breaks out on null; keeping that
        // order is what lets the code after the block report the right view. With twelve lookups
        // in sequence, the first absent one wins. If cb_ble and tv_diff_age were both missing,
        // only cb_ble is reported, because the block exits before tv_diff_age is reached.
        missingId: {
            id = R.id.btn_clean;
            TextView btnClean = rootView.findViewById(R.id.btn_clean);
            if (btnClean == null) {
                break missingId;
            }

            id = R.id.btn_stop;
            TextView btnStop = rootView.findViewById(R.id.btn_stop);
            if (btnStop == null) {
                break missingId;
            }

            id = R.id.cb_ble;
            CheckBox cbBle = rootView.findViewById(R.id.cb_ble);
            if (cbBle == null) {
                break missingId;
            }

            id = R.id.cb_tcp;
            CheckBox cbTcp = rootView.findViewById(R.id.cb_tcp);
            if (cbTcp == null) {
                break missingId;
            }

            id = R.id.rv_received_data;
            RecyclerView rvReceivedData = rootView.findViewById(R.id.rv_received_data);
            if (rvReceivedData == null) {
                break missingId;
            }

            id = R.id.sb_ntrip_diff_service;
            SwitchButton sbNtripDiffService = rootView.findViewById(R.id.sb_ntrip_diff_service);
            if (sbNtripDiffService == null) {
                break missingId;
            }

            id = R.id.tv_cumulative_download;
            TextView tvCumulativeDownload = rootView.findViewById(R.id.tv_cumulative_download);
            if (tvCumulativeDownload == null) {
                break missingId;
            }

            id = R.id.tv_cumulative_upload;
            TextView tvCumulativeUpload = rootView.findViewById(R.id.tv_cumulative_upload);
            if (tvCumulativeUpload == null) {
                break missingId;
            }

            id = R.id.tv_diff_age;
            TextView tvDiffAge = rootView.findViewById(R.id.tv_diff_age);
            if (tvDiffAge == null) {
                break missingId;
            }

            id = R.id.tv_rtk_status;
            TextView tvRtkStatus = rootView.findViewById(R.id.tv_rtk_status);
            if (tvRtkStatus == null) {
                break missingId;
            }

            id = R.id.tv_satellites_count;
            TextView tvSatellitesCount = rootView.findViewById(R.id.tv_satellites_count);
            if (tvSatellitesCount == null) {
                break missingId;
            }

            id = R.id.tv_transmission_speed;
            TextView tvTransmissionSpeed = rootView.findViewById(R.id.tv_transmission_speed);
            if (tvTransmissionSpeed == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so the layout's top-level element must be one. The
            // cast happens only after all twelve lookups pass.
            return new ActivityNtripServicesBinding((LinearLayout) rootView, btnClean, btnStop, cbBle, cbTcp,
                    rvReceivedData, sbNtripDiffService, tvCumulativeDownload, tvCumulativeUpload, tvDiffAge,
                    tvRtkStatus, tvSatellitesCount, tvTransmissionSpeed);
        }
        // Reached only through a break. getResourceName converts id to its full resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
