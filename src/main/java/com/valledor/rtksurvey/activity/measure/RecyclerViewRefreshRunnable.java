/*
 * Scrolls a RecyclerView back to its top through a static helper of one of seven library
 * activities, with the helper chosen by the id fixed at construction. As a Runnable it can be
 * posted to run later, and run() only forwards the stored view.
 */
package com.valledor.rtksurvey.activity.measure;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewRefreshRunnable implements Runnable {
    public final int handlerId;
    public final RecyclerView recyclerView;

    public RecyclerViewRefreshRunnable(RecyclerView recyclerView, int i) {
        this.handlerId = i;
        this.recyclerView = recyclerView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.handlerId;
        RecyclerView recyclerView = this.recyclerView;
        // Ids 0 to 5 select the A-B curve, A-B straight line, coordinate point, grid, measurement
        // record and stakeout point helpers; any other id uses the water outlet pile helper.
        switch (i) {
            case 0:
                ABCurveLibraryActivity.scrollListToTop(recyclerView);
                break;
            case 1:
                ABStraightLineLibraryActivity.scrollToTop(recyclerView);
                break;
            case 2:
                CoordinatePointLibraryActivity.scrollListToTop(recyclerView);
                break;
            case 3:
                GridLibraryActivity.scrollToTop(recyclerView);
                break;
            case 4:
                MeasurementRecordLibraryActivity.scrollListToTop(recyclerView);
                break;
            case 5:
                StakeoutPointLibraryActivity.scrollToTop(recyclerView);
                break;
            default:
                WaterOutletPileLibraryActivity.scrollListToTop(recyclerView);
                break;
        }
    }
}
