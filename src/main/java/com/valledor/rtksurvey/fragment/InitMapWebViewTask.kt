/*
 * Builds the map view manager for the web view path and wires it into MapManager. It marks the
 * state INITIALIZING and shows the loading layout, then creates the view manager from the
 * fragment's map container and control views. It stores that manager and new drawing options on
 * MapManager and styles the current point text. Last, it marks INITIALIZED, hides loading and runs
 * the manager's hook and then the caller's callback.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.initMapWebViewTask(
    manager: MapFragment.MapManager,
    fragment: MapFragment,
    onInitialized: (() -> Unit)?
) {
    // Set before anything else, so code reading mapState during setup sees it in progress.
    manager.mapState = MapFragment.MapState.INITIALIZING
    manager.showLoadingLayout()

    // 初始化视图管理器
    val viewManager = run {
        val mapConfig = MapViewConfigImpl()

        MapViewManagerFactory.createManager(
            fragment._context,
            fragment.binding.flMap,
            fragment.lifecycleOwner,
            mapConfig,
            fragment.binding.layoutMapPinMode.ivMapPinMode, fragment.binding.layoutMapPinMode.flMapPinMode,
            fragment.binding.layoutMapViewMode.ivMapViewMode, fragment.binding.layoutMapViewMode.flMapViewMode,
            mapCurrentPositioning = fragment.binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = fragment.binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = fragment.binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = fragment.binding.layoutMapCameraLock.flMapCameraLock
        )
    }.apply {
        // Stored on MapManager right after creation, so each later step and hook can reach it.
        manager.mapViewManager = this
    }

    val options = MapDrawingOptions(fragment.resources, fragment._context)
    // Kept on the manager for later drawing; the same instance also supplies the text style set
    // just below.
    manager.mapDrawingOptions = options
    // 设置当前点位文本样式
    viewManager.executeCurrentPointController {
        it.updateCurrentPointText(
            "",
            options.createOutdoorNavCurrentTextOptions()
        )
    }

    // 更新状态
    manager.mapState = MapFragment.MapState.INITIALIZED
    manager.hideLoadingLayout()
    manager.onMapInitialized()
    // Optional, and runs only after the manager's own hook has finished.
    onInitialized?.invoke()
}
