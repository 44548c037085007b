/*
 * Wraps the activity_bluetooth_connection layout. inflate builds the view tree and hands it to
 * bind, which looks up five child views by ID and stores them with the LinearLayout root in final
 * fields. Callers then use these fields instead of repeated findViewById calls. A missing ID stops
 * binding with a NullPointerException that names the resource.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;

public final class ActivityBluetoothConnectionBinding implements ViewBinding {
    @Override
    public View getRoot() {
        return rootView;
    }

    private final LinearLayout rootView;

    public final ImageView ivRefresh;

    public final LinearLayout llConnected;

    public final RecyclerView rvDevice;

    public final SwipeRefreshLayout srlDevice;

    public final MarqueeTextView tvDeviceName;

    public ActivityBluetoothConnectionBinding(LinearLayout rootView, ImageView ivRefresh,
            LinearLayout llConnected, RecyclerView rvDevice,
            SwipeRefreshLayout srlDevice, MarqueeTextView tvDeviceName) {
        this.rootView = rootView;
        this.ivRefresh = ivRefresh;
        this.llConnected = llConnected;
        this.rvDevice = rvDevice;
        this.srlDevice = srlDevice;
        this.tvDeviceName = tvDeviceName;
    }

    /**
     * Returns the same object as getRoot, but typed as LinearLayout, so layout-specific calls need
     * no cast.
     */
    public LinearLayout getRootLayout() {
        return rootView;
    }

    public static ActivityBluetoothConnectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBluetoothConnectionBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater only borrows parent to build layout
        // params. Attaching is done separately below, which means a null parent with
        // attachToParent true fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.activity_bluetooth_connection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBluetoothConnectionBinding bind(View rootView) {
        int id;
        // id is overwritten before each lookup, so when a lookup returns null and the block is
        // left, id holds exactly the first missing view. For example, if iv_refresh is found but
        // ll_connected is not, the message names ll_connected and the later IDs are never checked.
        missingId: {
            id = R.id.iv_refresh;
            ImageView ivRefresh = rootView.findViewById(R.id.iv_refresh);
            if (ivRefresh == null) {
                break missingId;
            }

            id = R.id.ll_connected;
            LinearLayout llConnected = rootView.findViewById(R.id.ll_connected);
            if (llConnected == null) {
                break missingId;
            }

            id = R.id.rv_device;
            RecyclerView rvDevice = rootView.findViewById(R.id.rv_device);
            if (rvDevice == null) {
                break missingId;
            }

            id = R.id.srl_device;
            SwipeRefreshLayout srlDevice = rootView.findViewById(R.id.srl_device);
            if (srlDevice == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            MarqueeTextView tvDeviceName = rootView.findViewById(R.id.tv_device_name);
            if (tvDeviceName == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout. Any other root type throws
            // ClassCastException here, even when every child was found.
            return new ActivityBluetoothConnectionBinding((LinearLayout) rootView, ivRefresh, llConnected, rvDevice,
                    srlDevice, tvDeviceName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
