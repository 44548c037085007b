/*
 * Sends clicks on the vertical correction parameter screen to either its correction model handler
 * or its geoid file handler, picked by the selector given at construction.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.View;

public final class VerticalCorrectionClickListener implements android.view.View.OnClickListener {

    public final int selector;
    public final VerticalCorrectionParamActivity activity;
    public VerticalCorrectionClickListener(VerticalCorrectionParamActivity verticalCorrectionParamActivity, int selector) {
        this.selector = selector;
        this.activity = verticalCorrectionParamActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 reaches the model handler; every other value runs onGeoidFileClick$lambda$4.
        switch (this.selector) {
            case 0:
                VerticalCorrectionParamActivity.onVerticalCorrectionModelClick$lambda$3(this.activity, view);
                return;
            default:
                VerticalCorrectionParamActivity.onGeoidFileClick$lambda$4(this.activity, view);
        }
    }
}
