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
                trackLibraryActivity.onSortClick();
                return;
            case 1:
                trackLibraryActivity.onDeleteClick();
                return;
            case 2:
                trackLibraryActivity.onExportClick();
                return;
            case 3:
                trackLibraryActivity.onEditClick();
                return;
            case 4:
                trackLibraryActivity.onSelectAllClick();
                return;
            // Unlisted types cancel edit mode rather than failing.
            default:
                trackLibraryActivity.onCancelEditClick();
                return;
        }
    }
}
