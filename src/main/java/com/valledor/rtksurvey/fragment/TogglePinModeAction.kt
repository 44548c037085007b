/*
 * Asks the map controller to toggle pin mode, passing the manager's current pin mode and a
 * PinOptions built from dimension resources. Each dimension is read in pixels and passed through
 * MapViewUtils.convertPixelForMapEngineInt before use. Width and height are the same for every
 * engine. The two anchor values depend on whether global settings select the OpenLayers map
 * engine.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.common.bean.PinOptions
import com.valledor.common.interfaces.MapController
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.utils.MapViewUtils

/**
 * 切换图钉模式动作处理器
 *
 * 负责处理地图上的图钉模式切换，
 * 包括配置图钉图标尺寸和锚点位置。
 */
class TogglePinModeAction(
    /** 地图管理器实例 */
    private val manager: MapFragment.MapManager,

    /** 地图Fragment引用，用于访问设置和资源 */
    private val fragment: MapFragment
) {
    /**
     * 执行切换图钉模式操作
     * @param controller 地图控制器实例
     */
    suspend operator fun invoke(controller: MapController) {

        // 调用地图控制器的切换图钉模式方法
        controller.togglePinMode(
            manager.currentPinMode,  // 当前图钉模式
            PinOptions(  // 图钉配置选项
                MapViewUtils.convertPixelForMapEngineInt(
                    fragment._context,
                    fragment._context.resources.getDimensionPixelSize(R.dimen.pin_icon_width) // 图钉图标宽度
                ),

                MapViewUtils.convertPixelForMapEngineInt(
                    fragment._context,
                    fragment._context.resources.getDimensionPixelSize(R.dimen.pin_icon_height) // 图钉图标高度
                ),

                if (!fragment.globalSettingsViewModel.isOpenLayersMapEngine) {
                    // Non-OpenLayers engines take the X anchor offset from anchor_x.
                    MapViewUtils.convertPixelForMapEngineInt(
                        fragment._context,
                        fragment._context.resources.getDimensionPixelSize(R.dimen.anchor_x) // X轴锚点偏移量，非 OpenLayers 引擎下
                    )
                } else {
                    // Under OpenLayers the X anchor is fixed at 0, so no horizontal offset is
                    // applied.
                    0
                },

                if (fragment.globalSettingsViewModel.isOpenLayersMapEngine) {
                    // OpenLayers takes the Y anchor offset from anchor_y.
                    MapViewUtils.convertPixelForMapEngineInt(
                        fragment._context,
                        fragment._context.resources.getDimensionPixelSize(R.dimen.anchor_y)// Y轴锚点偏移量，OpenLayers 引擎下
                    )
                } else {
                    // Other engines use a separate anchor_y_cesium_xyz dimension, so their
                    // vertical offset can differ from the one used for OpenLayers.
                    MapViewUtils.convertPixelForMapEngineInt(
                        fragment._context,
                        fragment._context.resources.getDimensionPixelSize(R.dimen.anchor_y_cesium_xyz)// Y轴锚点偏移量，其他引擎下
                    )
                },
            )
        )
    }
}
