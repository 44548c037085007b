/*
 * Dispatches clicks on the A-B straight line library screen to the activity's static handlers,
 * choosing one by the id fixed at construction and forwarding the clicked view. Ids 0 to 2, 4 and
 * 6 follow the same pattern as the curve library listener, but here id 3 exports and id 5 enters
 * edit mode.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class ABStraightLineLibraryClickListener implements View.OnClickListener {
    public final int handlerId;
    public final ABStraightLineLibraryActivity activity;

    public ABStraightLineLibraryClickListener(ABStraightLineLibraryActivity aBStraightLineLibraryActivity, int i) {
        this.handlerId = i;
        this.activity = aBStraightLineLibraryActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        ABStraightLineLibraryActivity aBStraightLineLibraryActivity = this.activity;
        // Any id outside 0 to 6 closes the sort popup through onSortPopupDismissClick; for example
        // an instance built with 8 behaves the same as one built with 7.
        switch (i) {
            case 0:
                ABStraightLineLibraryActivity.onSortClick(aBStraightLineLibraryActivity, view);
                break;
            case 1:
                ABStraightLineLibraryActivity.onUploadClick(aBStraightLineLibraryActivity, view);
                break;
            case 2:
                ABStraightLineLibraryActivity.onImportClick(aBStraightLineLibraryActivity, view);
                break;
            case 3:
                ABStraightLineLibraryActivity.onExportClick(aBStraightLineLibraryActivity, view);
                break;
            case 4:
                ABStraightLineLibraryActivity.onAddClick(aBStraightLineLibraryActivity, view);
                break;
            case 5:
                ABStraightLineLibraryActivity.onEditModeClick(aBStraightLineLibraryActivity, view);
                break;
            case 6:
                ABStraightLineLibraryActivity.onSelectAllClick(aBStraightLineLibraryActivity, view);
                break;
            default:
                ABStraightLineLibraryActivity.onSortPopupDismissClick(aBStraightLineLibraryActivity, view);
                break;
        }
    }
}
