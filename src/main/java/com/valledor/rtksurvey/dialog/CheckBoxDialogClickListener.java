/*
 * Routes a click on a check-box dialog button to that dialog's static cancel or confirm handler,
 * chosen by the id fixed at construction.
 */
package com.valledor.rtksurvey.dialog;

import android.view.View;

public final class CheckBoxDialogClickListener implements View.OnClickListener {
  public final int actionId;

  public final CheckBoxDialog dialog;

  public CheckBoxDialogClickListener(CheckBoxDialog checkBoxDialog, int i) {
    this.actionId = i;
    this.dialog = checkBoxDialog;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Id 0 cancels; every other id confirms, so an unknown id counts as confirm.
    switch (this.actionId) {
      case 0:
        CheckBoxDialog.onCancelClicked(this.dialog, view);
        break;
      default:
        CheckBoxDialog.onConfirmClicked(this.dialog, view);
        break;
    }
  }
}
