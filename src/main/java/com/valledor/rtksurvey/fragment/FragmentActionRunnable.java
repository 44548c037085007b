/*
 * Packages one fragment action as a Runnable, holding the fragment and an untyped argument whose
 * real type depends on the id.
 */
package com.valledor.rtksurvey.fragment;

import com.google.android.material.tabs.TabLayout;
import com.valledor.appmodule.base.BaseFragment;
import com.valledor.appmodule.entity.BtDeviceEntity;

import java.util.List;

public final class FragmentActionRunnable implements Runnable {
  public final int actionId;

  public final BaseFragment fragment;
  public final Object argument;

  /**
   * The argument comes first and the fragment second, the reverse of the connect constructor
   * below.
   */
  public FragmentActionRunnable(Object argument, BaseFragment baseFragment, int actionId) {
    this.actionId = actionId;
    this.argument = argument;
    this.fragment = baseFragment;
  }

  @Override // java.lang.Runnable
  public final void run() {
    // Each id casts the argument differently: 0 to a List, 1 to a BtDeviceEntity, and 2 and the
    // default to a TabLayout. A mismatched pair throws ClassCastException when run, not when
    // built.
    switch (this.actionId) {
      case 0:
        DeviceFragment.scrollToConnectingDevice((List) this.argument, (DeviceFragment) this.fragment);
        break;
      case 1:
        DeviceFragment.connectAfterPermission((DeviceFragment) this.fragment, (BtDeviceEntity) this.argument);
        break;
      case 2:
        MeasureFragment.styleInitialTabs((TabLayout) this.argument, (MeasureFragment) this.fragment);
        break;
      default:
        ProjectFragment.styleInitialTabs((TabLayout) this.argument, (ProjectFragment) this.fragment);
        break;
    }
  }

  /**
   * Fixes id 1, so the connect action's device entity and fragment types are checked at compile
   * time.
   */
  public FragmentActionRunnable(DeviceFragment deviceFragment, BtDeviceEntity btDeviceEntity) {
    this.actionId = 1;
    this.fragment = deviceFragment;
    this.argument = btDeviceEntity;
  }
}
