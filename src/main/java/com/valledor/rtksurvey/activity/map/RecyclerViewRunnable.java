/*
 * Wraps a scroll-to-top of a RecyclerView as a Runnable so it can be handed to code that runs it
 * later. Type 0 delegates to the track library's helper and any other type to the waypoint
 * library's; only the stored list is passed.
 */
package com.valledor.rtksurvey.activity.map;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewRunnable implements Runnable {
    public final int type;
    public final RecyclerView recyclerView;

    public RecyclerViewRunnable(RecyclerView recyclerView, int type) {
        this.type = type;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        int type = this.type;
        RecyclerView recyclerView = this.recyclerView;
        switch (type) {
            case 0:
                TrackLibraryActivity.scrollListToTop(recyclerView);
                return;
            default:
                WaypointLibraryActivity.scrollToTop(recyclerView);
                return;
        }
    }
}
