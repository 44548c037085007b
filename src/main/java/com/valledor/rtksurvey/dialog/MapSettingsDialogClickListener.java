/*
 * Dispatches a click on a map-settings dialog button either to dismissing the dialog or to one of
 * its file selectors, chosen by the fixed id.
 */
package com.valledor.rtksurvey.dialog;

import android.view.View;

public final class MapSettingsDialogClickListener implements View.OnClickListener {
  public final int actionId;

  public final MapSettingsDialog dialog;

  public MapSettingsDialogClickListener(MapSettingsDialog mapSettingsDialog, int actionId) {
    this.actionId = actionId;
    this.dialog = mapSettingsDialog;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // 0 closes; 1 to 3 are the custom vector, VTM theme and Mapsforge theme options; any other
    // value is raster.
    switch (this.actionId) {
      // Each branch returns at once. Id 1 and the default both call openMBTilesFileSelector, so
      // they behave the same.
      case 0:
        this.dialog.dismiss();
        return;
      case 1:
        this.dialog.openMBTilesFileSelector();
        return;
      case 2:
        this.dialog.openMapsforgeVtmThemeFileSelector();
        return;
      case 3:
        this.dialog.openMapsforgeThemeFileSelector();
        return;
      default:
        this.dialog.openMBTilesFileSelector();
        return;
    }
  }
}
