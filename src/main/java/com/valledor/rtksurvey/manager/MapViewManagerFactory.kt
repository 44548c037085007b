/*
 * Builds the map view manager for a map engine by handing the container, lifecycle owner, config
 * and optional button views to the OpenLayers, Mapsforge or Mapsforge VTM manager's create method.
 * The overload without an engine reads mapEngine from the global settings view model and falls
 * back to OPENLAYERS when no settings value is present, then calls the engine overload. Both
 * overloads can attach tooltips to the container's parent view before any manager is created. The
 * caller receives only the MapViewManager interface, so the engine choice stays hidden behind it.
 */
package com.valledor.rtksurvey.manager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.bean.MapEngineEnum
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel

/**
 * 地图视图管理器工厂
 * 根据地图引擎类型创建相应的地图视图管理器
 */
object MapViewManagerFactory {

    /**
     * The delegate supplies the settings view model that the engine-less overload reads; being
     * held by an object, it is shared by every call to this factory.
     */
    private val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)

    /**
     * 创建地图视图管理器
     * @param context 上下文
     * @param container 地图容器
     * @param lifecycleOwner 生命周期所有者
     * @param config 地图配置参数
     * @param mapPinMode 地图点模式按钮（可选）
     * @param mapPinModeContainer 地图点模式按钮容器（可选）
     * @param mapViewMode 地图视图模式按钮（可选）
     * @param mapViewModeContainer 地图视图模式按钮容器（可选）
     * @param mapElementControl 地图元素控制按钮（可选）
     * @param mapElementControlContainer 地图元素控制按钮容器（可选）
     * @param mapCurrentPositioning 地图当前位置按钮（可选）
     * @param mapCurrentPositioningContainer 地图当前位置按钮容器（可选）
     * @param mapCameraLock 地图相机锁定按钮（可选）
     * @param mapCameraLockContainer 地图相机锁定按钮容器（可选）
     * @param setupTooltips 是否设置Tooltip（默认为true）
     * @return MapViewManager实例
     */
    fun createManager(
        context: Context,
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        config: MapViewConfigImpl = MapViewConfigImpl(),
        mapPinMode: ImageView? = null,
        mapPinModeContainer: FrameLayout? = null,
        mapViewMode: ImageView? = null,
        mapViewModeContainer: FrameLayout? = null,
        mapElementControl: ImageView? = null,
        mapElementControlContainer: FrameLayout? = null,
        mapCurrentPositioning: ImageView? = null,
        mapCurrentPositioningContainer: FrameLayout? = null,
        mapCameraLock: ImageView? = null,
        mapCameraLockContainer: FrameLayout? = null,
        setupTooltips: Boolean = true
    ): MapViewManager {
        // Tooltips are set up on the container's parent rather than the container itself; a
        // container with no parent, or a parent that is not a View, makes the as? cast give null
        // and skips the step.
        if (setupTooltips) {
            // 获取布局根视图
            val rootView = container.parent as? View
            // The let block runs only when the cast found a parent View, so tooltip setup never
            // receives null.
            rootView?.let {
                // 设置所有地图按钮Tooltip
                ButtonTooltipManager.setupTooltips(it)
            }
        }
        //获取GlobalSettings数据
        val mapEngine: MapEngineEnum = globalSettingsViewModel.globalSettings.value?.mapEngine ?: MapEngineEnum.OPENLAYERS
        // 调用原有逻辑生成 manager
        return createManager(
            mapEngine,
            context,
            container,
            lifecycleOwner,
            config,
            mapPinMode,
            mapPinModeContainer,
            mapViewMode,
            mapViewModeContainer,
            mapElementControl,
            mapElementControlContainer,
            mapCurrentPositioning,
            mapCurrentPositioningContainer,
            mapCameraLock,
            mapCameraLockContainer,
            setupTooltips
        )
    }


    /**
     * Takes the same arguments as the settings-based overload, but the caller names the engine, so
     * global settings are not consulted here.
     */
    fun createManager(
        mapEngine: MapEngineEnum,
        context: Context,
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        config: MapViewConfigImpl = MapViewConfigImpl(),
        mapPinMode: ImageView? = null,
        mapPinModeContainer: FrameLayout? = null,
        mapViewMode: ImageView? = null,
        mapViewModeContainer: FrameLayout? = null,
        mapElementControl: ImageView? = null,
        mapElementControlContainer: FrameLayout? = null,
        mapCurrentPositioning: ImageView? = null,
        mapCurrentPositioningContainer: FrameLayout? = null,
        mapCameraLock: ImageView? = null,
        mapCameraLockContainer: FrameLayout? = null,
        setupTooltips: Boolean = true
    ): MapViewManager {
        if (setupTooltips) {
            // 获取布局根视图
            val rootView = container.parent as? View
            rootView?.let {
                // 设置所有地图按钮Tooltip
                ButtonTooltipManager.setupTooltips(it)
            }
        }
        // The when has no else branch and is used as an expression, so it must cover every
        // MapEngineEnum constant; adding a new engine constant stops this from compiling until a
        // branch is added.
        return when (mapEngine) {
            MapEngineEnum.OPENLAYERS -> {
                // Each branch passes the same fourteen arguments in the same order; setupTooltips
                // is not passed on, because the tooltip step has already run above.
                OpenLayersWebViewManager.create(
                    context,
                    container,
                    lifecycleOwner,
                    config,
                    mapPinMode,
                    mapPinModeContainer,
                    mapViewMode,
                    mapViewModeContainer,
                    mapElementControl,
                    mapElementControlContainer,
                    mapCurrentPositioning,
                    mapCurrentPositioningContainer,
                    mapCameraLock,
                    mapCameraLockContainer
                )
            }

            // Null button views and containers are passed through unchanged, so how absent
            // controls are handled depends on the chosen manager.
            MapEngineEnum.MAPSFORGE -> {
                MapsforgeMapViewManager.create(
                    context,
                    container,
                    lifecycleOwner,
                    config,
                    mapPinMode,
                    mapPinModeContainer,
                    mapViewMode,
                    mapViewModeContainer,
                    mapElementControl,
                    mapElementControlContainer,
                    mapCurrentPositioning,
                    mapCurrentPositioningContainer,
                    mapCameraLock,
                    mapCameraLockContainer
                )
            }

            // Matches the other branches argument for argument, so a change to the create
            // parameter list has to be made in all three branches.
            MapEngineEnum.MAPSFORGE_VTM -> {
                MapsforgeVtmMapViewManager.create(
                    context,
                    container,
                    lifecycleOwner,
                    config,
                    mapPinMode,
                    mapPinModeContainer,
                    mapViewMode,
                    mapViewModeContainer,
                    mapElementControl,
                    mapElementControlContainer,
                    mapCurrentPositioning,
                    mapCurrentPositioningContainer,
                    mapCameraLock,
                    mapCameraLockContainer
                )
            }
        }
    }
}
