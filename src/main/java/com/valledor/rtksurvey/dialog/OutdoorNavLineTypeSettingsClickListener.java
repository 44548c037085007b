/*
 * Maps a click in the line-type settings dialog to its close, colour, width or style handler. Each
 * is a static method that takes the dialog and the clicked view.
 */
package com.valledor.rtksurvey.dialog;

import android.view.View;

public final class OutdoorNavLineTypeSettingsClickListener implements View.OnClickListener {
  public final int actionId;

  public final OutdoorNavLineTypeSettingsDialog dialog;

  public OutdoorNavLineTypeSettingsClickListener(OutdoorNavLineTypeSettingsDialog outdoorNavLineTypeSettingsDialog, int i) {
    this.actionId = i;
    this.dialog = outdoorNavLineTypeSettingsDialog;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Ids 0 to 2 are close, colour and width; any other id is treated as the style option.
    switch (this.actionId) {
      case 0:
        OutdoorNavLineTypeSettingsDialog.onCloseClick(this.dialog, view);
        break;
      case 1:
        OutdoorNavLineTypeSettingsDialog.onLineColorClick(this.dialog, view);
        break;
      case 2:
        OutdoorNavLineTypeSettingsDialog.onLineWidthClick(this.dialog, view);
        break;
      default:
        OutdoorNavLineTypeSettingsDialog.onLineStyleClick(this.dialog, view);
        break;
    }
  }
}
