/*
 * Dispatches clicks on ProjectionParamActivity to its back, coordinate system or datum ellipsoid
 * handler. A selector stored at construction chooses the handler, and the activity and clicked
 * view are passed along.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.View;

public final class ProjectionClickListener implements View.OnClickListener {
    public final int selector;
    public final ProjectionParamActivity activity;

    public ProjectionClickListener(ProjectionParamActivity projectionParamActivity, int selector) {
        this.selector = selector;
        this.activity = projectionParamActivity;
    }

    @Override
    public final void onClick(View view) {
        // Numbering does not follow the handler suffixes: 0 runs the back handler ($lambda$2),
        // while the default runs $lambda$1.
        switch (this.selector) {
            case 0:
                ProjectionParamActivity.onBackClick$lambda$2(this.activity, view);
                return;
            case 1:
                ProjectionParamActivity.onCoordinateSystemClick$lambda$0(this.activity, view);
                return;
            default:
                ProjectionParamActivity.onDatumEllipsoidClick$lambda$1(this.activity, view);
        }
    }
}
