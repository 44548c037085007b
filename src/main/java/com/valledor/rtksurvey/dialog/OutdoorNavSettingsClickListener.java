/*
 * Dispatches clicks on the rows of the outdoor navigation settings dialog to nine static handlers
 * on that dialog, each taking the dialog and the clicked view. The integer fixed at construction
 * picks the handler.
 */
package com.valledor.rtksurvey.dialog;

import android.view.View;

public final class OutdoorNavSettingsClickListener implements View.OnClickListener {
  public final int actionId;

  public final OutdoorNavSettingsDialog dialog;

  public OutdoorNavSettingsClickListener(OutdoorNavSettingsDialog outdoorNavSettingsDialog, int i) {
    this.actionId = i;
    this.dialog = outdoorNavSettingsDialog;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Id 4 closes the dialog and any id above 7 reaches the route line handler. A given line has
    // different ids here and in OutdoorNavSettingsDismissListener; the track line, for example, is
    // 1 here but the default there. Ids therefore cannot be shared between the two classes.
    switch (this.actionId) {
      case 0:
        OutdoorNavSettingsDialog.onMeasurementGraphicsLineClick(this.dialog, view);
        return;
      case 1:
        OutdoorNavSettingsDialog.onTrackLineClick(this.dialog, view);
        return;
      case 2:
        OutdoorNavSettingsDialog.onDataItemsNumberClick(this.dialog, view);
        return;
      case 3:
        OutdoorNavSettingsDialog.onNavigationLineClick(this.dialog, view);
        return;
      case 4:
        OutdoorNavSettingsDialog.onCloseButtonClick(this.dialog, view);
        return;
      case 5:
        OutdoorNavSettingsDialog.onCurrentTrackLineClick(this.dialog, view);
        return;
      case 6:
        OutdoorNavSettingsDialog.onStartAndEndLineClick(this.dialog, view);
        return;
      case 7:
        OutdoorNavSettingsDialog.onViewGraphicsLineClick(this.dialog, view);
        return;
      default:
        OutdoorNavSettingsDialog.onRouteLineClick(this.dialog, view);
        return;
    }
  }
}
