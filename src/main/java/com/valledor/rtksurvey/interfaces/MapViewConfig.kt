package com.valledor.rtksurvey.interfaces

import com.valledor.common.bean.MapSource

/**
 * 地图基础配置接口
 *
 * 为应用提供地图配置与资源绑定。
 *
 * ### 核心能力
 * - 自定义图标资源绑定
 * - 比例尺与指北针显示控制
 * - 地图模式控件资源配置
 *
 * 示例：
 * ```
 * val mapConfig = object : MapViewConfig {
 *     override val enableForegroundOnlyDrawing = true
 *     override val controlStyle = MapViewConfig.ControlStyle.DEFAULT
 *     // 其他配置...
 * }
 * ```
 */
interface MapViewConfig {
    /**
     * 是否启用"仅前台绘制"模式
     */
    val enableForegroundOnlyDrawing: Boolean

    /**
     * 地图控件样式
     */
    val controlStyle: ControlStyle

    /**
     * 当前位置指示图标key
     */
    val currentPointIconUrl: String

    /**
     * 首选地图源
     */
    val preferredMapSource: MapSource?

    /**
     * 比例尺配置
     *
     * ### 配置项
     * - 显示位置（左上、右上、左下、右下）
     */
    val scaleBarOptions: ScaleBarOptions

    /**
     * 指北针配置
     *
     * ### 配置项
     * - 显示位置（左上、右上、左下、右下）
     * - 是否考虑状态栏布局
     */
    val compassOptions: CompassOptions

    /**
     * 地图控件资源配置
     *
     * ### 配置项
     * - 各种地图模式控件icon（北向上、航向上、总览等）
     * - 地图元素显隐等控制控件icon
     * - 定位、锁定/解锁相机按钮icon
     */
    val controlResources: ControlResources

    /**
     * By default the compass sits top right and does not allow for the status bar.
     */
    data class CompassOptions(
        /**
         * 指北针显示位置
         */
        val position: Position = Position.TOP_RIGHT,
        /**
         * 是否考虑状态栏布局
         */
        val considerStatusBar: Boolean = false
    ) {
        /**
         * This is a separate type from ScaleBarOptions.Position with the same values, so one
         * cannot be passed for the other.
         */
        enum class Position {
            TOP_LEFT,
            TOP_RIGHT,
            BOTTOM_LEFT,
            BOTTOM_RIGHT
        }
    }

    /**
     * 地图控件样式枚举
     */
    enum class ControlStyle {
        /** 默认样式 */
        DEFAULT
    }

    /**
     * 地图控件资源配置
     */
    data class ControlResources(
        /** 北向上模式icon */
        val mapViewModeNorthUp: Int,
        /** 航向上模式icon */
        val mapViewModeHeadingUp: Int,
        /** 总览模式icon */
        val mapViewModeOverview: Int,
        /** 正前方朝上模式icon */
        val mapViewModeTargetHeadingUp: Int,
        /** 地图要素显隐icon */
        val mapElementControl: Int,
        /** 当前位置定位icon */
        val mapCurrentPositioning: Int,
        /** 锁定相机icon */
        val mapCameraLock: Int,
        /** 解锁相机icon */
        val mapCameraUnlock: Int
    )

    /**
     * By default the scale bar sits bottom left.
     */
    data class ScaleBarOptions(
        /**
         * 比例尺显示位置
         */
        val position: Position = Position.BOTTOM_LEFT
    ) {
        /**
         * Kept separate from CompassOptions.Position, so converting between them means mapping by
         * name.
         */
        enum class Position {
            TOP_LEFT,
            TOP_RIGHT,
            BOTTOM_LEFT,
            BOTTOM_RIGHT
        }
    }

    /**
     * Icon keys for the user position marker, usable as currentPointIconUrl values.
     */
    companion object {
        /** 用户位置图标-黑色 */
        const val ARROW_LOCATION_BLACK = "ic_arrow_location_black"
        /** 用户位置图标-红色 */
        const val ARROW_LOCATION_RED = "ic_arrow_location_red"
    }
}
