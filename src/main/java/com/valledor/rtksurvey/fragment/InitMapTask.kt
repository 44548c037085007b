/*
 * Picks the map setup path: the idle-handler view manager for the OpenLayers engine, otherwise the
 * web view manager.
 */
package com.valledor.rtksurvey.fragment

private suspend fun initMapTask(fragment: MapFragment, manager: MapFragment.MapManager) {
    if (fragment.globalSettingsViewModel.isOpenLayersMapEngine) {
        manager.initMapViewManagerWithIdleHandler()
    } else {
        manager.initMapWebViewManager()
    }
}
