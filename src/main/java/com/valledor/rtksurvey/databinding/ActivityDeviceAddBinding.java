/*
 * Binds the activity_device_add layout, whose root must be a LinearLayout, to a holder for an
 * ImageView, a LinearLayout, a RecyclerView, a SwipeRefreshLayout and a MarqueeTextView. inflate
 * builds the tree and passes its root to bind. bind finds the five ids in a fixed order and throws
 * with the name of the first one it cannot find, so a returned holder has all fields non-null.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valledor.common.uiwidgets.MarqueeTextView;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityDeviceAddBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivRefresh;
    public final LinearLayout llConnected;
    public final RecyclerView rvDevice;
    /**
     * srl_device and rv_device are each searched for from rootView. The search descends into
     * nested children, so rv_device is found even when it sits inside srl_device.
     */
    public final SwipeRefreshLayout srlDevice;
    /**
     * The view with id tv_device_name must be a MarqueeTextView or a subclass, or the cast in bind
     * throws ClassCastException.
     */
    public final MarqueeTextView tvDeviceName;

    public ActivityDeviceAddBinding(LinearLayout rootView, ImageView ivRefresh, LinearLayout llConnected, RecyclerView rvDevice, SwipeRefreshLayout srlDevice, MarqueeTextView tvDeviceName) {
        this.rootView = rootView;
        this.ivRefresh = ivRefresh;
        this.llConnected = llConnected;
        this.rvDevice = rvDevice;
        this.srlDevice = srlDevice;
        this.tvDeviceName = tvDeviceName;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static ActivityDeviceAddBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * The inflater is always told not to attach, and the root is added to parent only when
     * attachToParent is true, which needs a non-null parent.
     */
    public static ActivityDeviceAddBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_device_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Each lookup runs only if the previous one succeeded, and id is updated first. Example:
     * iv_refresh and ll_connected are found but rv_device is not, so the exception names
     * R.id.rv_device.
     */
    public static ActivityDeviceAddBinding bind(View rootView) {
        int id = R.id.iv_refresh;
        ImageView ivRefresh = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (ivRefresh != null) {
            id = R.id.ll_connected;
            LinearLayout llConnected = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (llConnected != null) {
                id = R.id.rv_device;
                RecyclerView rvDevice = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                if (rvDevice != null) {
                    id = R.id.srl_device;
                    SwipeRefreshLayout srlDevice = (SwipeRefreshLayout)ViewBindings.findChildViewById(rootView, id);
                    if (srlDevice != null) {
                        id = R.id.tv_device_name;
                        MarqueeTextView tvDeviceName = (MarqueeTextView)ViewBindings.findChildViewById(rootView, id);
                        if (tvDeviceName != null) {
                            // Throws ClassCastException if rootView is not a LinearLayout.
                            return new ActivityDeviceAddBinding((LinearLayout)rootView, ivRefresh, llConnected, rvDevice, srlDevice, tvDeviceName);
                        }
                    }
                }
            }
        }

        // Resolves the failing id to its resource name so the message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
