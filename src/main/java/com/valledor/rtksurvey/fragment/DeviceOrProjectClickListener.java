/*
 * Sends a click on an add button to the device or project fragment, held here as their shared
 * BaseFragment type.
 */
package com.valledor.rtksurvey.fragment;

import android.view.View;

import com.valledor.appmodule.base.BaseFragment;

public final class DeviceOrProjectClickListener implements View.OnClickListener {
  public final int actionId;

  public final BaseFragment fragment;

  public DeviceOrProjectClickListener(BaseFragment baseFragment, int actionId) {
    this.actionId = actionId;
    this.fragment = baseFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // The fragment is cast according to the id. Id 0 must come with a DeviceFragment and any other
    // id with a ProjectFragment, or the cast throws ClassCastException on click.
    switch (this.actionId) {
      case 0:
        DeviceFragment.onAddButtonClick((DeviceFragment) this.fragment, view);
        break;
      default:
        ProjectFragment.onAddButtonClick((ProjectFragment) this.fragment, view);
        break;
    }
  }
}
