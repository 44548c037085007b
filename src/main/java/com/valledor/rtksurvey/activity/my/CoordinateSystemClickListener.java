/*
 * Dispatches clicks from the coordinate system screen to one of eight static handlers on
 * CoordinateSystemActivity, so each button gets its own instance carrying a fixed selector. The
 * handlers cover opening and saving the projection, fallback, geoid and grid settings and picking
 * geoid or grid files.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.View;

public final class CoordinateSystemClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. Values 0 to 6 map to named handlers, and any other value, 7 included,
     * ends up at onProjectionSaveClicked$lambda$4.
     */
    public final int selector;
    public final CoordinateSystemActivity activity;

    public CoordinateSystemClickListener(CoordinateSystemActivity coordinateSystemActivity, int selector) {
        this.selector = selector;
        this.activity = coordinateSystemActivity;
    }

    @Override
    public final void onClick(View view) {
        // Cases are not grouped by feature: for example, 0 opens the fallback settings but 6 saves
        // them, so check the mapping before reusing a number.
        switch (this.selector) {
            case 0:
                CoordinateSystemActivity.onFallbackSettingsClick$lambda$7(this.activity, view);
                return;
            case 1:
                CoordinateSystemActivity.onGeoidSaveClicked$lambda$9(this.activity, view);
                return;
            case 2:
                CoordinateSystemActivity.onProjectionSettingsClick$lambda$3(this.activity, view);
                return;
            case 3:
                CoordinateSystemActivity.onGridSaveClicked$lambda$10(this.activity, view);
                return;
            case 4:
                CoordinateSystemActivity.onGeoidFileSelectionClick$lambda$11(this.activity, view);
                return;
            case 5:
                CoordinateSystemActivity.onGridFileSelectionClick$lambda$12(this.activity, view);
                return;
            case 6:
                CoordinateSystemActivity.onFallbackSaveClicked$lambda$6(this.activity, view);
                return;
            default:
                CoordinateSystemActivity.onProjectionSaveClicked$lambda$4(this.activity, view);
        }
    }
}
