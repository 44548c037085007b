/*
 * Defers one of two unrelated actions: an onPause step of LanguageSelectionActivity, or a flash
 * toggle step on an ImageView for ScanQRCodeActivity.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.KeyEvent;
import android.widget.ImageView;

public final class LanguageOrImageRunnable implements Runnable {
    public final int selector;
    /**
     * Typed as KeyEvent.Callback because both an Activity and a View implement it; run casts it to
     * the type the selector requires.
     */
    public final KeyEvent.Callback target;

    public LanguageOrImageRunnable(KeyEvent.Callback target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                LanguageSelectionActivity.onPause$lambda$3((LanguageSelectionActivity)this.target);
                return;
            default:
                ScanQRCodeActivity.onFlashToggleClick$lambda$2((ImageView) this.target);
        }
    }
}
