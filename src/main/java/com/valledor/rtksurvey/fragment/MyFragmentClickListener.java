/*
 * Dispatches clicks on MyFragment's items to its static handlers, chosen by the id fixed at
 * construction. These cover login, logout, QR scanning, the settings pages, data management and
 * about.
 */
package com.valledor.rtksurvey.fragment;

import android.view.View;

public final class MyFragmentClickListener implements View.OnClickListener {
  public final int actionId;

  public final MyFragment fragment;

  public MyFragmentClickListener(MyFragment myFragment, int i) {
    this.actionId = i;
    this.fragment = myFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Ids run from 0 to 9, each with its own handler, and about is the default. An out-of-range id
    // therefore opens about instead of failing.
    switch (this.actionId) {
      case 0:
        MyFragment.onLoginClick(this.fragment, view);
        return;
      case 1:
        MyFragment.onLogoutClick(this.fragment, view);
        return;
      case 2:
        MyFragment.openScanQrCode(this.fragment, view);
        return;
      case 3:
        MyFragment.openCoordinateSystem(this.fragment, view);
        return;
      case 4:
        MyFragment.openUnitSettings(this.fragment, view);
        return;
      case 5:
        MyFragment.openFontSize(this.fragment, view);
        return;
      case 6:
        MyFragment.openLanguageSelection(this.fragment, view);
        return;
      case 7:
        MyFragment.openGlobalSettings(this.fragment, view);
        return;
      case 8:
        MyFragment.onLoginTipsClick(this.fragment, view);
        return;
      case 9:
        MyFragment.openDataManagement(this.fragment, view);
        return;
      default:
        MyFragment.openAbout(this.fragment, view);
        return;
    }
  }
}
