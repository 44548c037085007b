/*
 * Dispatches clicks on the water outlet pile library screen to the activity's static handlers,
 * chosen by the id stored at construction and handed the clicked view. It keeps the same 0 to 6
 * slots as the grid library listener (sort, upload, import, export, add, edit, select all), though
 * here import shows an option dialog and add opens the measurement page.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class WaterOutletPileLibraryClickListener implements View.OnClickListener {
    public final int handlerId;
    public final WaterOutletPileLibraryActivity activity;

    public WaterOutletPileLibraryClickListener(WaterOutletPileLibraryActivity waterOutletPileLibraryActivity, int i) {
        this.handlerId = i;
        this.activity = waterOutletPileLibraryActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        WaterOutletPileLibraryActivity waterOutletPileLibraryActivity = this.activity;
        // Any id above 6 or below 0 reaches onMaskClick; for example ids 7 and -1 both end up
        // there.
        switch (i) {
            case 0:
                WaterOutletPileLibraryActivity.onSortButtonClick(waterOutletPileLibraryActivity, view);
                break;
            case 1:
                WaterOutletPileLibraryActivity.onUploadButtonClick(waterOutletPileLibraryActivity, view);
                break;
            case 2:
                WaterOutletPileLibraryActivity.showImportOptionDialog(waterOutletPileLibraryActivity, view);
                break;
            case 3:
                WaterOutletPileLibraryActivity.onExportButtonClick(waterOutletPileLibraryActivity, view);
                break;
            case 4:
                WaterOutletPileLibraryActivity.openMeasurementPage(waterOutletPileLibraryActivity, view);
                break;
            case 5:
                WaterOutletPileLibraryActivity.enterEditMode(waterOutletPileLibraryActivity, view);
                break;
            case 6:
                WaterOutletPileLibraryActivity.selectAllItems(waterOutletPileLibraryActivity, view);
                break;
            default:
                WaterOutletPileLibraryActivity.onMaskClick(waterOutletPileLibraryActivity, view);
                break;
        }
    }
}
