package com.valledor.rtksurvey.activity

/**
 * Each emission hands the whole list to uiManager; the three observers fire independently of one
 * another.
 */
internal fun MainActivity.ViewModelObserver.observeMainViewModel(activity: MainActivity, uiManager: MainActivity.UIManager) {
        mainViewModel.getOtherFunctionsItems().observe(activity) { list ->
            uiManager.setupOtherFunctionsAdapter(list)
        }

        mainViewModel.getFragments().observe(activity) { list ->
            uiManager.setupViewPagerAdapter(list)
        }

        mainViewModel.getTabItems().observe(activity) { list ->
            uiManager.setupTabAdapter(list)
        }
    }
