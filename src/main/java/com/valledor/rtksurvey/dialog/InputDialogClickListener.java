/*
 * Forwards a button click to the input dialog's negative, positive or neutral action, according to
 * the id given when the listener was built.
 */
package com.valledor.rtksurvey.dialog;

import android.view.View;

public final class InputDialogClickListener implements View.OnClickListener {
  public final int actionId;

  public final InputDialog dialog;

  public InputDialogClickListener(InputDialog inputDialog, int actionId) {
    this.actionId = actionId;
    this.dialog = inputDialog;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Ids 0 and 1 are negative and positive; any other id falls through to neutral.
    switch (this.actionId) {
      case 0:
        this.dialog.onNegativeAction();
        break;
      case 1:
        this.dialog.onPositiveAction();
        break;
      default:
        this.dialog.onNeutralAction();
        break;
    }
  }
}
