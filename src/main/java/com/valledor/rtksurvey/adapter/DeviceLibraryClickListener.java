/*
 * Sends a click on a device library entry to the item, rename or delete handler of the
 * DeviceLibraryAdapter. Each handler receives the device and its list position.
 */
package com.valledor.rtksurvey.adapter;

import android.view.View;

import com.valledor.appmodule.entity.BtDeviceEntity;

// kind selects the adapter handler the click is forwarded to
public final class DeviceLibraryClickListener implements View.OnClickListener {
    public final int kind; public final BtDeviceEntity device; public final DeviceLibraryAdapter adapter; public final int position;
    /**
     * This three-argument constructor fixes kind at 0, so listeners built with it always call
     * handleItemClick. The four-argument constructor takes the adapter first and lets kind be
     * chosen.
     */
    public DeviceLibraryClickListener(BtDeviceEntity device, DeviceLibraryAdapter adapter, int position) { this.kind = 0; this.device = device; this.adapter = adapter; this.position = position; }
    public DeviceLibraryClickListener(DeviceLibraryAdapter adapter, BtDeviceEntity device, int position, int kind) { this.kind = kind; this.adapter = adapter; this.device = device; this.position = position; }
    @Override public void onClick(View v) {
        switch (kind) {
            case 0: adapter.handleItemClick(device, position); break;
            case 1: adapter.handleRenameClick(device, position); break;
            // Any kind other than 0 or 1 reaches the delete handler.
            default: adapter.handleDeleteClick(device, position); break;
        }
    }
}
