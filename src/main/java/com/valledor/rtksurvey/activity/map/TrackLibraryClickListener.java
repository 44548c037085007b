package com.valledor.rtksurvey.activity.map;

import android.view.View;

/**
 * Shared listener for the track library buttons. Type 0 sorts, 1 deletes, 2 exports, 3 enters edit
 * mode, 4 selects all, and every other value cancels editing.
 */
public final class TrackLibraryClickListener implements View.OnClickListener {
    public final TrackLibraryActivity activity;
    public final int type;

    public TrackLibraryClickListener(TrackLibraryActivity trackLibraryActivity, int type) {
        this.type = type;
        this.activity = trackLibraryActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        TrackLibraryActivity trackLibraryActivity = this.activity;
        switch (type) {
            case 0:
                TrackLibraryActivity.onSortClick(trackLibraryActivity, view);
                return;
            case 1:
                TrackLibraryActivity.onDeleteClick(trackLibraryActivity, view);
                return;
            case 2:
                TrackLibraryActivity.onExportClick(trackLibraryActivity, view);
                return;
            case 3:
                TrackLibraryActivity.onEditClick(trackLibraryActivity, view);
                return;
            case 4:
                TrackLibraryActivity.onSelectAllClick(trackLibraryActivity, view);
                return;
            // Unlisted types cancel edit mode rather than failing.
            default:
                TrackLibraryActivity.onCancelEditClick(trackLibraryActivity, view);
                return;
        }
    }
}
