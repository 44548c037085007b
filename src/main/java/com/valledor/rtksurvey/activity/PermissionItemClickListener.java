/*
 * One object holding a MainActivity serves two callback interfaces. Tab item clicks from a
 * BaseQuickAdapter go to UIManager, and permission results go to AppBootstrapManager's device-id
 * handler.
 */
package com.valledor.rtksurvey.activity;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.valledor.rtksurvey.bean.TabItem;

import java.util.List;

public final class PermissionItemClickListener implements OnPermissionCallback, BaseQuickAdapter.OnItemClickListener<TabItem> {
    public final MainActivity activity;

    public PermissionItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(BaseQuickAdapter<TabItem, ?> baseQuickAdapter, View view, int position) {
        // The adapter, clicked view and position are passed on unchanged, and position is not
        // bounds-checked here.
        MainActivity.UIManager.onTabItemClick(activity, baseQuickAdapter, view, position);
    }

    @Override
    public void onResult(List grantedList, List deniedList) {
        MainActivity.AppBootstrapManager.handleDeviceIdPermissionResult(activity, grantedList, deniedList);
    }
}
