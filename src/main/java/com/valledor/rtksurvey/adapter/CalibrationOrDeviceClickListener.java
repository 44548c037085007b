/*
 * Forwards a click either to the calibration list's delete handler or to the device library's
 * cancel-mask handler. It passes along the adapter, item and position captured when the listener
 * was built.
 */
package com.valledor.rtksurvey.adapter;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.valledor.coordsys.manager.GeodeticCoordinate;
import com.valledor.rtksurvey.databinding.ItemDeviceLibraryBinding;

// kind selects the adapter handler the click is forwarded to
public final class CalibrationOrDeviceClickListener implements View.OnClickListener {
    public final int kind; public final BaseQuickAdapter adapter; public final Object item; public final int position;
    public CalibrationOrDeviceClickListener(BaseQuickAdapter adapter, Object item, int position, int kind) { this.kind = kind; this.adapter = adapter; this.item = item; this.position = position; }
    @Override public void onClick(View v) {
        switch (kind) {
            // For kind 0, item must be a GeodeticCoordinate; for any other kind it must be an
            // ItemDeviceLibraryBinding. A mismatch throws ClassCastException on click.
            case 0: CoordinateCalibrationListAdapter.dispatchDeleteClick((CoordinateCalibrationListAdapter) adapter, (GeodeticCoordinate) item, position, v); break;
            default: DeviceLibraryAdapter.onCancelMaskClick((DeviceLibraryAdapter) adapter, (ItemDeviceLibraryBinding) item, position, v); break;
        }
    }
}
