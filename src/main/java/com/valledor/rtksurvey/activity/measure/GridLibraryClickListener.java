/*
 * Dispatches clicks on the grid library screen to the activity's static handlers, choosing one by
 * the id stored at construction and forwarding the clicked view; ids 0 to 4 and 6 line up with the
 * straight line library listener.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class GridLibraryClickListener implements View.OnClickListener {
    public final int handlerId;
    /**
     * Target of every dispatched call; never replaced after construction.
     */
    public final GridLibraryActivity activity;

    public GridLibraryClickListener(GridLibraryActivity gridLibraryActivity, int i) {
        this.handlerId = i;
        this.activity = gridLibraryActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        GridLibraryActivity gridLibraryActivity = this.activity;
        // Ids 0 to 6 each have a handler; any other value, such as 7, reaches onMaskClick.
        switch (i) {
            case 0:
                GridLibraryActivity.onSortClick(gridLibraryActivity, view);
                break;
            case 1:
                GridLibraryActivity.onUploadClick(gridLibraryActivity, view);
                break;
            case 2:
                GridLibraryActivity.onImportClick(gridLibraryActivity, view);
                break;
            case 3:
                GridLibraryActivity.onExportClick(gridLibraryActivity, view);
                break;
            case 4:
                GridLibraryActivity.onAddClick(gridLibraryActivity, view);
                break;
            case 5:
                GridLibraryActivity.onEditClick(gridLibraryActivity, view);
                break;
            case 6:
                GridLibraryActivity.onSelectAllClick(gridLibraryActivity, view);
                break;
            default:
                GridLibraryActivity.onMaskClick(gridLibraryActivity, view);
                break;
        }
    }
}
