/*
 * Forwards the granted and denied lists from a permission request to one of two MainActivity
 * handlers, chosen by the mode given at construction.
 */
package com.valledor.rtksurvey.activity;

import com.hjq.permissions.OnPermissionCallback;
import com.valledor.appmodule.entity.BtDeviceEntity;

import java.util.List;

public final class BluetoothPermissionCallback implements OnPermissionCallback {
    public final int mode;
    /**
     * Its runtime type must match the mode: a BtDeviceEntity for mode 0, and a
     * MainActivity.LocationSensorManager for any other mode. onResult casts it accordingly and
     * throws ClassCastException on a mismatch.
     */
    public final Object entity;
    public final MainActivity activity;

    public BluetoothPermissionCallback(MainActivity mainActivity, Object entity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.entity = entity;
    }

    public final void onResult(List grantedList, List deniedList) {
        switch (this.mode) {
            case 0:
                MainActivity.BluetoothConnectionManager.handleConnectPermissionResult(this.activity, (BtDeviceEntity) this.entity, grantedList, deniedList);
                return;
            default:
                MainActivity.LocationSensorManager.handleLocationPermissionResult(this.activity, (MainActivity.LocationSensorManager) this.entity, grantedList, deniedList);
                return;
        }
    }
}
