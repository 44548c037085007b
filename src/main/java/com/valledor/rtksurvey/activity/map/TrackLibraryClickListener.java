/*
 * Maps clicks on the track library's actions to instance methods of TrackLibraryActivity, unlike
 * sibling listeners that call static handlers with the clicked view. Codes 0 to 4 select sort,
 * delete, export, edit and select-all; every other code cancels editing.
 */
package com.valledor.rtksurvey.activity.map;

import android.view.View;

public final class TrackLibraryClickListener implements View.OnClickListener {
    public final TrackLibraryActivity activity;
    public final int type;

    public TrackLibraryClickListener(TrackLibraryActivity trackLibraryActivity, int type) {
        this.type = type;
        this.activity = trackLibraryActivity;
    }

    @Override
    public final void onClick(View view) {
        // The view argument is never used here; only the stored type decides the call.
        switch (this.type) {
            case 0:
                this.activity.onSortClick();
                return;
            case 1:
                this.activity.onDeleteClick();
                return;
            case 2:
                this.activity.onExportClick();
                return;
            case 3:
                this.activity.onEditClick();
                return;
            case 4:
                this.activity.onSelectAllClick();
                return;
            default:
                this.activity.onCancelEditClick();
                return;
        }
    }
}
