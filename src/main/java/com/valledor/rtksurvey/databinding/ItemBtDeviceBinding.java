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

/**
 * Device row binding with five required children under a LinearLayout root.
 */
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

    public static ItemBtDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is dereferenced only when attachToParent is true, so a null parent is allowed
        // only when it is false.
        View view = inflater.inflate(2131493058, parent, false);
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

    /**
     * Children are looked up in the order of the constructor arguments. The first null stops the
     * chain and its ID is reported.
     */
    public static ItemBtDeviceBinding bind(View view) {
        int i = 2131296727;
        ImageView rssiIcon = ViewBindings.findChildViewById(view, 2131296727);
        if (rssiIcon != null) {
            i = 2131297489;
            TextView addressView = ViewBindings.findChildViewById(view, 2131297489);
            if (addressView != null) {
                i = 2131297506;
                TextView stateView = ViewBindings.findChildViewById(view, 2131297506);
                if (stateView != null) {
                    i = 2131297526;
                    MarqueeTextView nameView = ViewBindings.findChildViewById(view, 2131297526);
                    if (nameView != null) {
                        i = 2131297625;
                        TextView rssiView = ViewBindings.findChildViewById(view, 2131297625);
                        if (rssiView != null) {
                            // The LinearLayout cast runs only after all five lookups succeed.
                            return new ItemBtDeviceBinding((LinearLayout) view, rssiIcon, addressView, stateView, nameView, rssiView);
                        }
                    }
                }
            }
        }
        // i still holds the ID of the lookup that returned null.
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
