/*
 * Runs the follow-up step for a row of the outdoor navigation settings dialog when one of its
 * sub-dialogs closes. It passes the closed DialogInterface to a static handler on the owning
 * dialog. The id fixed at construction selects one of eight handlers.
 */
package com.valledor.rtksurvey.dialog;

import android.content.DialogInterface;

public final class OutdoorNavSettingsDismissListener implements DialogInterface.OnDismissListener {
  public final int actionId;

  public final OutdoorNavSettingsDialog dialog;

  public OutdoorNavSettingsDismissListener(OutdoorNavSettingsDialog outdoorNavSettingsDialog, int i) {
    this.actionId = i;
    this.dialog = outdoorNavSettingsDialog;
  }

  @Override // android.content.DialogInterface.OnDismissListener
  public final void onDismiss(DialogInterface dialogInterface) {
    // Ids 0 to 6 each map to one line or item setting. Any other id, negative ones included, runs
    // the track line handler, which has no explicit case.
    switch (this.actionId) {
      case 0:
        OutdoorNavSettingsDialog.onViewGraphicsLineDismissed(this.dialog, dialogInterface);
        break;
      case 1:
        OutdoorNavSettingsDialog.onStartAndEndLineDismissed(this.dialog, dialogInterface);
        break;
      case 2:
        OutdoorNavSettingsDialog.onDataItemsNumberDismissed(this.dialog, dialogInterface);
        break;
      case 3:
        OutdoorNavSettingsDialog.onMeasurementGraphicsLineDismissed(this.dialog, dialogInterface);
        break;
      case 4:
        OutdoorNavSettingsDialog.onRouteLineDismissed(this.dialog, dialogInterface);
        break;
      case 5:
        OutdoorNavSettingsDialog.onCurrentTrackLineDismissed(this.dialog, dialogInterface);
        break;
      case 6:
        OutdoorNavSettingsDialog.onNavigationLineDismissed(this.dialog, dialogInterface);
        break;
      default:
        OutdoorNavSettingsDialog.onTrackLineDismissed(this.dialog, dialogInterface);
        break;
    }
  }
}
