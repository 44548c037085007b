/*
 * Routes clicks on the coordinate point library screen to four static handlers on the activity,
 * selected by the id fixed at construction, with the clicked view passed through.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class CoordinatePointLibraryClickListener implements View.OnClickListener {
    public final int handlerId;
    public final CoordinatePointLibraryActivity activity;

    public CoordinatePointLibraryClickListener(CoordinatePointLibraryActivity coordinatePointLibraryActivity, int i) {
        this.handlerId = i;
        this.activity = coordinatePointLibraryActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        CoordinatePointLibraryActivity coordinatePointLibraryActivity = this.activity;
        // 0 toggles the sort popup, 1 enters edit mode and 2 selects all; any other id dismisses
        // the popup, so an id given to a fifth button would dismiss instead of reaching a new
        // handler.
        switch (i) {
            case 0:
                CoordinatePointLibraryActivity.toggleSortPopupClick(coordinatePointLibraryActivity, view);
                break;
            case 1:
                CoordinatePointLibraryActivity.enterEditModeClick(coordinatePointLibraryActivity, view);
                break;
            case 2:
                CoordinatePointLibraryActivity.selectAllClick(coordinatePointLibraryActivity, view);
                break;
            default:
                CoordinatePointLibraryActivity.dismissPopupClick(coordinatePointLibraryActivity, view);
                break;
        }
    }
}
