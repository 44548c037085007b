/*
 * Routes a click on the A-B curve library screen to one of the activity's static handlers, chosen
 * by the integer fixed when the listener is built. Each button gets its own instance with a
 * different id, and onClick passes the stored activity and the clicked view straight through.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class ABCurveLibraryClickListener implements View.OnClickListener {
    /**
     * Chosen once in the constructor and never changed, so one instance always reaches the same
     * handler.
     */
    public final int handlerId;
    public final ABCurveLibraryActivity activity;

    public ABCurveLibraryClickListener(ABCurveLibraryActivity aBCurveLibraryActivity, int i) {
        this.handlerId = i;
        this.activity = aBCurveLibraryActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        ABCurveLibraryActivity aBCurveLibraryActivity = this.activity;
        // Ids 0 to 6 name a handler each; any other value, for example 7 or -1, falls to
        // onViewMaskClick.
        switch (i) {
            case 0:
                ABCurveLibraryActivity.onSortClick(aBCurveLibraryActivity, view);
                break;
            case 1:
                ABCurveLibraryActivity.onUploadClick(aBCurveLibraryActivity, view);
                break;
            case 2:
                ABCurveLibraryActivity.onImportClick(aBCurveLibraryActivity, view);
                break;
            case 3:
                ABCurveLibraryActivity.onDerivedClick(aBCurveLibraryActivity, view);
                break;
            case 4:
                ABCurveLibraryActivity.onAddClick(aBCurveLibraryActivity, view);
                break;
            case 5:
                ABCurveLibraryActivity.onEditClick(aBCurveLibraryActivity, view);
                break;
            case 6:
                ABCurveLibraryActivity.onSelectAllClick(aBCurveLibraryActivity, view);
                break;
            default:
                ABCurveLibraryActivity.onViewMaskClick(aBCurveLibraryActivity, view);
                break;
        }
    }
}
