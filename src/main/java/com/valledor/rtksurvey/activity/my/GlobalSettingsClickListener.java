/*
 * Sends clicks from the global settings screen to one of eleven static handlers on
 * GlobalSettingsActivity, passing the activity and the clicked view. Each clickable row or button
 * gets its own instance with a fixed selector, so the mapping from number to handler must match
 * where instances are created.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.View;

public final class GlobalSettingsClickListener implements View.OnClickListener {
    /**
     * Values 0 to 9 are explicit; 10 and any other value reach the elevation type handler.
     */
    public final int selector;
    public final GlobalSettingsActivity activity;

    public GlobalSettingsClickListener(GlobalSettingsActivity globalSettingsActivity, int selector) {
        this.selector = selector;
        this.activity = globalSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        // Numbers do not follow the handler suffixes: for example, case 3 is the raster mbtiles
        // handler ($lambda$22) and case 4 the vector one ($lambda$21).
        switch (this.selector) {
            case 0:
                GlobalSettingsActivity.onMapEngineClicked$lambda$11(this.activity, view);
                return;
            case 1:
                GlobalSettingsActivity.onSaveClicked$lambda$1(this.activity, view);
                return;
            case 2:
                GlobalSettingsActivity.onMapSourceClicked$lambda$12(this.activity, view);
                return;
            case 3:
                GlobalSettingsActivity.onMbtilesRasterFileClicked$lambda$22(this.activity, view);
                return;
            case 4:
                GlobalSettingsActivity.onMbtilesVectorFileClicked$lambda$21(this.activity, view);
                return;
            case 5:
                GlobalSettingsActivity.onMapsforgeThemeClicked$lambda$29(this.activity, view);
                return;
            case 6:
                GlobalSettingsActivity.onMapsforgeThemeFileClicked$lambda$26(this.activity, view);
                return;
            case 7:
                GlobalSettingsActivity.onMapsforgeVtmThemeClicked$lambda$38(this.activity, view);
                return;
            case 8:
                GlobalSettingsActivity.onMapsforgeVtmThemeFileClicked$lambda$32(this.activity, view);
                return;
            case 9:
                GlobalSettingsActivity.onGpsModeClicked$lambda$47(this.activity, view);
                return;
            default:
                GlobalSettingsActivity.onElevationTypeClicked$lambda$55(this.activity, view);
        }
    }
}
