/*
 * Routes clicks in the navigation-mode dialog to one of four outcomes: dismissing it, starting
 * guidance, opening the compass, or calling navigateTo with a NavigationAppType.
 */
package com.valledor.rtksurvey.dialog;

import android.view.View;

import com.valledor.rtksurvey.bean.NavigationAppType;

public final class OutdoorNavNavigationModeClickListener implements View.OnClickListener {
  public final int actionId;

  public final OutdoorNavNavigationModeDialog dialog;

  public OutdoorNavNavigationModeClickListener(OutdoorNavNavigationModeDialog outdoorNavNavigationModeDialog, int actionId) {
    this.actionId = actionId;
    this.dialog = outdoorNavNavigationModeDialog;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Ids 0 to 2 act on the dialog itself. Ids 3 to 5 each pass a fixed app type, and any other id
    // passes GOOGLE, so an unknown id still starts navigation.
    switch (this.actionId) {
      case 0:
        this.dialog.dismiss();
        break;
      case 1:
        this.dialog.startGuidance();
        break;
      case 2:
        this.dialog.toCompass();
        break;
      case 3:
        this.dialog.navigateTo(NavigationAppType.GAODE);
        break;
      case 4:
        this.dialog.navigateTo(NavigationAppType.BAIDU);
        break;
      case 5:
        this.dialog.navigateTo(NavigationAppType.TENCENT);
        break;
      default:
        this.dialog.navigateTo(NavigationAppType.GOOGLE);
        break;
    }
  }
}
