/*
 * Forwards a tips dialog button click to its static negative or positive handler.
 */
package com.valledor.rtksurvey.dialog;

import android.view.View;

public final class TipsDialogClickListener implements View.OnClickListener {
  public final int actionId;

  public final TipsDialog dialog;

  public TipsDialogClickListener(TipsDialog tipsDialog, int i) {
    this.actionId = i;
    this.dialog = tipsDialog;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Only id 0 is negative; every other id, whatever its value, triggers the positive handler.
    switch (this.actionId) {
      case 0:
        TipsDialog.invokeNegativeClick(this.dialog, view);
        break;
      default:
        TipsDialog.invokePositiveClick(this.dialog, view);
        break;
    }
  }
}
