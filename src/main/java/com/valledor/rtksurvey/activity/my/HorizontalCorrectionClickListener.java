/*
 * Forwards clicks on the horizontal correction parameter screen to one of two static handlers on
 * HorizontalCorrectionParamActivity, selected by a number fixed when the listener is created.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.View;

public final class HorizontalCorrectionClickListener implements View.OnClickListener {
    public final int selector;
    public final HorizontalCorrectionParamActivity activity;

    public HorizontalCorrectionClickListener(HorizontalCorrectionParamActivity horizontalCorrectionParamActivity, int selector) {
        this.selector = selector;
        this.activity = horizontalCorrectionParamActivity;
    }

    @Override
    public final void onClick(View view) {
        // Selector 0 runs the correction model handler; any other value runs the grid file
        // handler.
        switch (this.selector) {
            case 0:
                HorizontalCorrectionParamActivity.onHorizontalCorrectionModelClicked$lambda$3(this.activity, view);
                return;
            default:
                HorizontalCorrectionParamActivity.onGridFileClicked$lambda$4(this.activity, view);
        }
    }
}
