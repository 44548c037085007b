package com.valledor.rtksurvey.dialog;

import android.view.View;

public final class MapSettingsDialogClickListener implements View.OnClickListener {
  public final int actionId;

  public final MapSettingsDialog dialog;

  public MapSettingsDialogClickListener(MapSettingsDialog mapSettingsDialog, int i) {
    this.actionId = i;
    this.dialog = mapSettingsDialog;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // 0 closes; 1 to 3 are the custom vector, VTM theme and Mapsforge theme options; any other
    // value is raster. These handlers take the view first, then the dialog.
    switch (this.actionId) {
      case 0:
        MapSettingsDialog.onCloseClick(view, this.dialog);
        return;
      case 1:
        MapSettingsDialog.onMbtilesVectorCustomClick(view, this.dialog);
        return;
      case 2:
        MapSettingsDialog.onMapsforgeVtmThemeCustomClick(view, this.dialog);
        return;
      case 3:
        MapSettingsDialog.onMapsforgeThemeCustomClick(view, this.dialog);
        return;
      default:
        MapSettingsDialog.onMbtilesRasterCustomClick(view, this.dialog);
        return;
    }
  }
}
