package com.valledor.rtksurvey.dialog;

import android.view.View;

public final class OutdoorNavNavigationModeClickListener implements View.OnClickListener {
  public final int actionId;

  public final OutdoorNavNavigationModeDialog dialog;

  public OutdoorNavNavigationModeClickListener(OutdoorNavNavigationModeDialog outdoorNavNavigationModeDialog, int i) {
    this.actionId = i;
    this.dialog = outdoorNavNavigationModeDialog;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // 0 close, 1 start guidance, 2 compass, 3 to 5 Gaode, Baidu and Tencent maps; every other
    // value, including out-of-range ones, opens Google Maps.
    switch (this.actionId) {
      case 0:
        OutdoorNavNavigationModeDialog.onCloseClick(this.dialog, view);
        break;
      case 1:
        OutdoorNavNavigationModeDialog.onStartGuidanceClick(this.dialog, view);
        break;
      case 2:
        OutdoorNavNavigationModeDialog.onCompassClick(this.dialog, view);
        break;
      case 3:
        OutdoorNavNavigationModeDialog.onGaodeMapsClick(this.dialog, view);
        break;
      case 4:
        OutdoorNavNavigationModeDialog.onBaiduMapsClick(this.dialog, view);
        break;
      case 5:
        OutdoorNavNavigationModeDialog.onTencentMapsClick(this.dialog, view);
        break;
      default:
        OutdoorNavNavigationModeDialog.onGoogleMapsClick(this.dialog, view);
        break;
    }
  }
}
