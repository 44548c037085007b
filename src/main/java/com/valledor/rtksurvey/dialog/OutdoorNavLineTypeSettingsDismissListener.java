/*
 * Re-applies the line style on the owning line-type settings dialog when a dialog this listener is
 * attached to is dismissed.
 */
package com.valledor.rtksurvey.dialog;

import android.content.DialogInterface;

public final class OutdoorNavLineTypeSettingsDismissListener implements DialogInterface.OnDismissListener {
  public final int actionId;

  public final OutdoorNavLineTypeSettingsDialog dialog;

  public OutdoorNavLineTypeSettingsDismissListener(OutdoorNavLineTypeSettingsDialog outdoorNavLineTypeSettingsDialog, int actionId) {
    this.actionId = actionId;
    this.dialog = outdoorNavLineTypeSettingsDialog;
  }

  @Override // android.content.DialogInterface.OnDismissListener
  public final void onDismiss(DialogInterface dialogInterface) {
    // Every id, unknown ones included, leads to the same updateLineStyle call, so the id has no
    // effect on the result.
    switch (this.actionId) {
      case 0:
        this.dialog.updateLineStyle();
        break;
      case 1:
        this.dialog.updateLineStyle();
        break;
      default:
        this.dialog.updateLineStyle();
        break;
    }
  }
}
