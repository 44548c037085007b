/*
 * Dispatches clicks on the measurement record library screen to the activity's static handlers,
 * chosen by the id stored at construction, passing the clicked view along. Its numbering is
 * shorter than the other library listeners': there is no upload, export or add entry, so later ids
 * shift down.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class MeasurementRecordLibraryClickListener implements View.OnClickListener {
    public final int handlerId;
    public final MeasurementRecordLibraryActivity activity;

    public MeasurementRecordLibraryClickListener(MeasurementRecordLibraryActivity measurementRecordLibraryActivity, int i) {
        this.handlerId = i;
        this.activity = measurementRecordLibraryActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        MeasurementRecordLibraryActivity measurementRecordLibraryActivity = this.activity;
        // Example: id 1 imports here, while in the A-B curve library listener id 1 uploads; ids 0
        // to 4 each have a handler and anything else reaches onMaskClick.
        switch (i) {
            case 0:
                MeasurementRecordLibraryActivity.onSortClick(measurementRecordLibraryActivity, view);
                break;
            case 1:
                MeasurementRecordLibraryActivity.onImportClick(measurementRecordLibraryActivity, view);
                break;
            case 2:
                MeasurementRecordLibraryActivity.onDerivedClick(measurementRecordLibraryActivity, view);
                break;
            case 3:
                MeasurementRecordLibraryActivity.onEditClick(measurementRecordLibraryActivity, view);
                break;
            case 4:
                MeasurementRecordLibraryActivity.onSelectAllClick(measurementRecordLibraryActivity, view);
                break;
            default:
                MeasurementRecordLibraryActivity.onMaskClick(measurementRecordLibraryActivity, view);
                break;
        }
    }
}
