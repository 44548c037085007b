package com.valledor.rtksurvey.activity.project;

import android.view.View;

/* Forwards a click to one of the NewProjectActivity click handlers, chosen by kind. */
public final class NewProjectClickListener implements View.OnClickListener {
    public final int kind;
    public final NewProjectActivity target;

    /**
     * Kinds 0 to 6 select the first through seventh handlers. Kind 7 and every other value,
     * including negatives, reach the eighth, so an out-of-range kind silently triggers that
     * handler instead of failing.
     */
    public NewProjectClickListener(NewProjectActivity newProjectActivity, int kind) {
        this.kind = kind;
        this.target = newProjectActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NewProjectActivity.onFirstViewClick(this.target, view);
                return;
            case 1:
                NewProjectActivity.onSecondViewClick(this.target, view);
                return;
            case 2:
                NewProjectActivity.onThirdViewClick(this.target, view);
                return;
            case 3:
                NewProjectActivity.onFourthViewClick(this.target, view);
                return;
            case 4:
                NewProjectActivity.onFifthViewClick(this.target, view);
                return;
            case 5:
                NewProjectActivity.onSixthViewClick(this.target, view);
                return;
            case 6:
                NewProjectActivity.onSeventhViewClick(this.target, view);
                return;
            default:
                NewProjectActivity.onEighthViewClick(this.target, view);
                return;
        }
    }
}
