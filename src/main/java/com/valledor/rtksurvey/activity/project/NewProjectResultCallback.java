package com.valledor.rtksurvey.activity.project;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/* Forwards an activity result to one of two NewProjectActivity handlers, chosen by kind. */
public final class NewProjectResultCallback implements ActivityResultCallback {
    public final int kind;
    public final NewProjectActivity target;

    /**
     * Kind 0 goes to the library handler and any other value to the param handler. The payload is
     * cast to ActivityResult before dispatch, so any other payload type throws ClassCastException.
     */
    public NewProjectResultCallback(NewProjectActivity newProjectActivity, int kind) {
        this.kind = kind;
        this.target = newProjectActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        switch (this.kind) {
            case 0:
                NewProjectActivity.onLibraryResult(this.target, activityResult);
                return;
            default:
                NewProjectActivity.onParamResult(this.target, activityResult);
                return;
        }
    }
}
