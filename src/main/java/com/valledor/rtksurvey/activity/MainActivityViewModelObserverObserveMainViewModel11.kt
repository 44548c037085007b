/*
 * Wires three main-view-model lists to the UI manager, rebuilding the matching adapter each time a
 * list is emitted while the activity lifecycle is active.
 */
package com.valledor.rtksurvey.activity

internal fun MainActivity.ViewModelObserver.observeMainViewModel(activity: MainActivity, uiManager: MainActivity.UIManager) {
        mainViewModel.otherFunctionsItems.observe(activity) { list ->
            uiManager.setupOtherFunctionsAdapter(list)
        }

        mainViewModel.fragments.observe(activity) { list ->
            uiManager.setupViewPagerAdapter(list)
        }

        mainViewModel.tabItems.observe(activity) { list ->
            uiManager.setupTabAdapter(list)
        }
    }
