/*
 * Binds a LinearLayout row with the iv_rssi image and tv_rssi text, an address TextView, a
 * connection-state TextView and a MarqueeTextView device name. Inflation always goes through bind,
 * which resolves the five children in a fixed order, stops at the first missing one and reports it
 * by resource name. The resulting fields are public and final, and getRootView returns the root as
 * a LinearLayout without a cast.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;

public final class ItemBtDeviceBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivRssi;
    public final TextView tvAddress;
    public final TextView tvConnectionState;
    public final MarqueeTextView tvDeviceName;
    public final TextView tvRssi;

    public static ItemBtDeviceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater keeps the parent's layout params while leaving attachment to
     * the explicit addView below; a null parent with attachToParent true fails at that call.
     */
    public static ItemBtDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_bt_device, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ItemBtDeviceBinding(LinearLayout rootView, ImageView ivRssi, TextView tvAddress, TextView tvConnectionState, MarqueeTextView tvDeviceName, TextView tvRssi) {
        this.rootView = rootView;
        this.ivRssi = ivRssi;
        this.tvAddress = tvAddress;
        this.tvConnectionState = tvConnectionState;
        this.tvDeviceName = tvDeviceName;
        this.tvRssi = tvRssi;
    }

    public static ItemBtDeviceBinding bind(View view) {
        // i names the lookup under way; for instance, a row lacking only tv_device_name passes the
        // first three checks, the exception reports tv_device_name, and tv_rssi is never checked.
        int i = R.id.iv_rssi;
        ImageView rssiIcon = ViewBindings.findChildViewById(view, R.id.iv_rssi);
        if (rssiIcon != null) {
            i = R.id.tv_address;
            TextView addressView = ViewBindings.findChildViewById(view, R.id.tv_address);
            if (addressView != null) {
                i = R.id.tv_connection_state;
                TextView stateView = ViewBindings.findChildViewById(view, R.id.tv_connection_state);
                if (stateView != null) {
                    i = R.id.tv_device_name;
                    MarqueeTextView nameView = ViewBindings.findChildViewById(view, R.id.tv_device_name);
                    if (nameView != null) {
                        i = R.id.tv_rssi;
                        TextView rssiView = ViewBindings.findChildViewById(view, R.id.tv_rssi);
                        if (rssiView != null) {
                            // The cast to LinearLayout comes after all five lookups, so missing
                            // children are reported before a root type mismatch.
                            return new ItemBtDeviceBinding((LinearLayout) view, rssiIcon, addressView, stateView, nameView, rssiView);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final LinearLayout getRootView() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
