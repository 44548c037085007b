/*
 * Routes each click to one of eight NewProjectActivity static handlers, passing the stored
 * activity and the clicked view, so several views can share this listener class and differ only by
 * kind.
 */
package com.valledor.rtksurvey.activity.project;

import android.view.View;

/* Forwards a click to one of the NewProjectActivity click handlers, chosen by kind. */
public final class NewProjectClickListener implements View.OnClickListener {
    /**
     * Values 0 through 6 call the project name, coordinate system, projection, ellipsoid,
     * horizontal correction, vertical correction and calibration handlers in that order. Any other
     * value, negatives included, calls onNewClick.
     */
    public final int kind;
    public final NewProjectActivity target;

    /**
     * The activity is fixed at construction, so each listener stays tied to the instance it was
     * made for.
     */
    public NewProjectClickListener(NewProjectActivity newProjectActivity, int kind) {
        this.kind = kind;
        this.target = newProjectActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NewProjectActivity.onProjectNameClick(this.target, view);
                return;
            case 1:
                NewProjectActivity.onCoordinateSystemClick(this.target, view);
                return;
            case 2:
                NewProjectActivity.onProjectionParametersClick(this.target, view);
                return;
            case 3:
                NewProjectActivity.onEllipsoidParametersClick(this.target, view);
                return;
            case 4:
                NewProjectActivity.onHorizontalCorrectionParametersClick(this.target, view);
                return;
            case 5:
                NewProjectActivity.onVerticalCorrectionParametersClick(this.target, view);
                return;
            case 6:
                NewProjectActivity.onCoordinateCalibrationClick(this.target, view);
                return;
            default:
                NewProjectActivity.onNewClick(this.target, view);
                return;
        }
    }
}
