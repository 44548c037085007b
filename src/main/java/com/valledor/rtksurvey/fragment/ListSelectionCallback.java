/*
 * Sets each tab's title from a list whenever TabLayoutMediator asks for it, delegating to the
 * measure or project fragment's static setTabTitle.
 */
package com.valledor.rtksurvey.fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public final class ListSelectionCallback implements TabLayoutMediator.TabConfigurationStrategy {
  public final int actionId;

  public final List list;

  public ListSelectionCallback(List list, int actionId) {
    this.actionId = actionId;
    this.list = list;
  }

  @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
  public final void onConfigureTab(TabLayout.Tab tab, int position) {
    // Id 0 uses the measure fragment's titling and any other id the project fragment's; the list
    // and position are passed on unchanged.
    switch (this.actionId) {
      case 0:
        MeasureFragment.setTabTitle(this.list, tab, position);
        break;
      default:
        ProjectFragment.setTabTitle(this.list, tab, position);
        break;
    }
  }
}
