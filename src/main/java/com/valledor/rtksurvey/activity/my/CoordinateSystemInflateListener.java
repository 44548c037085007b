/*
 * Runs setup code on CoordinateSystemActivity once a ViewStub inflates its layout, passing both
 * the stub and the newly inflated view to one of seven static handlers. The selector, chosen when
 * the listener is attached to a stub, decides which handler runs.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.View;
import android.view.ViewStub;

public final class CoordinateSystemInflateListener implements ViewStub.OnInflateListener {
    /**
     * Values 0 to 5 select a named handler; any other value goes to showGeoidSettings$lambda$14.
     */
    public final int selector;
    public final CoordinateSystemActivity activity;

    public CoordinateSystemInflateListener(CoordinateSystemActivity coordinateSystemActivity, int selector) {
        this.selector = selector;
        this.activity = coordinateSystemActivity;
    }

    @Override
    public final void onInflate(ViewStub viewStub, View view) {
        // ViewStub calls this after inflation, so the handlers can wire listeners onto the
        // inflated view, which is passed here as view.
        switch (this.selector) {
            case 0:
                CoordinateSystemActivity.setupFallbackSettingsListeners$lambda$8(this.activity, viewStub, view);
                return;
            case 1:
                CoordinateSystemActivity.setupGeoidSettingsListeners$lambda$16(this.activity, viewStub, view);
                return;
            case 2:
                CoordinateSystemActivity.setupGridSettingsListeners$lambda$18(this.activity, viewStub, view);
                return;
            case 3:
                CoordinateSystemActivity.showProjectionSettings$lambda$2(this.activity, viewStub, view);
                return;
            case 4:
                CoordinateSystemActivity.showFallbackSettings$lambda$1(this.activity, viewStub, view);
                return;
            case 5:
                CoordinateSystemActivity.showGridSettings$lambda$15(this.activity, viewStub, view);
                return;
            default:
                CoordinateSystemActivity.showGeoidSettings$lambda$14(this.activity, viewStub, view);
        }
    }
}
