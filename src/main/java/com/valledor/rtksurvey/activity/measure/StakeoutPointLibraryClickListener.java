/*
 * Dispatches clicks on the stakeout point library screen to the activity's static handlers by the
 * id set at construction, passing the stored activity and the clicked view.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class StakeoutPointLibraryClickListener implements View.OnClickListener {
    public final int handlerId;
    public final StakeoutPointLibraryActivity activity;

    public StakeoutPointLibraryClickListener(StakeoutPointLibraryActivity stakeoutPointLibraryActivity, int i) {
        this.handlerId = i;
        this.activity = stakeoutPointLibraryActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The same set as the measurement record library listener plus an add entry at id 3, which
        // pushes edit to 4 and select all to 5; any other id reaches onViewMaskClick.
        switch (this.handlerId) {
            case 0:
                StakeoutPointLibraryActivity.onSortClick(this.activity, view);
                break;
            case 1:
                StakeoutPointLibraryActivity.onImportClick(this.activity, view);
                break;
            case 2:
                StakeoutPointLibraryActivity.onDerivedClick(this.activity, view);
                break;
            case 3:
                StakeoutPointLibraryActivity.onAddClick(this.activity, view);
                break;
            case 4:
                StakeoutPointLibraryActivity.onEditClick(this.activity, view);
                break;
            case 5:
                StakeoutPointLibraryActivity.onSelectAllClick(this.activity, view);
                break;
            default:
                StakeoutPointLibraryActivity.onViewMaskClick(this.activity, view);
                break;
        }
    }
}
