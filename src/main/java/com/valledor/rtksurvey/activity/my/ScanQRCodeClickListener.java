/*
 * Forwards ScanQRCodeActivity clicks to its start-survey or language handler, with the selector
 * deciding which.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.View;

public final class ScanQRCodeClickListener implements View.OnClickListener {
    public final int selector;
    public final ScanQRCodeActivity activity;

    public ScanQRCodeClickListener(ScanQRCodeActivity scanQRCodeActivity, int selector) {
        this.selector = selector;
        this.activity = scanQRCodeActivity;
    }

    @Override
    public final void onClick(View view) {
        // 0 picks start survey; any other value, negative ones included, picks the language
        // handler.
        switch (this.selector) {
            case 0:
                ScanQRCodeActivity.onStartSurveyClick$lambda$3(this.activity, view);
                return;
            default:
                ScanQRCodeActivity.onLanguageClick$lambda$4(this.activity, view);
        }
    }
}
