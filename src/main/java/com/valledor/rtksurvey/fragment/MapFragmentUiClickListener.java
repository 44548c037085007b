/*
 * Routes clicks on three map screen buttons to static handlers on MapFragment.UIManager, passing
 * the fragment and the clicked view.
 */
package com.valledor.rtksurvey.fragment;

import android.view.View;

public final class MapFragmentUiClickListener implements View.OnClickListener {
  public final int actionId;

  public final MapFragment fragment;

  public MapFragmentUiClickListener(MapFragment mapFragment, int i) {
    this.actionId = i;
    this.fragment = mapFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Id 0 is pin mode and 1 is outdoor navigation settings; every other id opens map settings.
    switch (this.actionId) {
      case 0:
        MapFragment.UIManager.onPinModeButtonClick(this.fragment, view);
        return;
      case 1:
        MapFragment.UIManager.onOutdoorNavSettingsButtonClick(this.fragment, view);
        return;
      default:
        MapFragment.UIManager.onMapSettingsButtonClick(this.fragment, view);
        return;
    }
  }
}
