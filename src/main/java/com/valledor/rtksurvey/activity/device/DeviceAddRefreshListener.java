/*
 * Bundles a DeviceAddActivity with its SwipeRefreshLayout as a RefreshListener; the class only
 * stores these two final references and declares no methods.
 */
package com.valledor.rtksurvey.activity.device;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import refresh.RefreshListener;

public final class DeviceAddRefreshListener implements RefreshListener {
    public final DeviceAddActivity activity;
    public final SwipeRefreshLayout refreshLayout;

    public DeviceAddRefreshListener(DeviceAddActivity deviceAddActivity, SwipeRefreshLayout swipeRefreshLayout) {
        this.activity = deviceAddActivity;
        this.refreshLayout = swipeRefreshLayout;
    }
}
