/*
 * Declares map-wide view commands: view mode, map source, target heading and auto-centering,
 * moving the center, and showing and placing the compass, pin and scale bar. Each toggle takes a
 * visibility or enable flag together with an options object.
 */
package com.valledor.common.interfaces

import com.valledor.common.bean.CompassOptions
import com.valledor.common.bean.MapSource
import com.valledor.common.bean.MapViewMode
import com.valledor.common.bean.PinOptions
import com.valledor.common.bean.ScaleBarOptions

/**
 * moveMapCenterTo only needs coordinates, since zoom and animateDuration default to null and
 * animate defaults to true. Both position setters take their edge offsets in top, right, bottom,
 * left order.
 */
interface MapController : BaseWebViewController {

    // 切换Map视图模式
    fun setViewMode(mode: MapViewMode)

    // 移动地图中心到指定经纬度
    fun moveMapCenterTo(latitude: Double, longitude: Double, zoom: Int? = null, animate: Boolean = true,animateDuration: Long?=null)

    // 切换地图源
    fun toggleMapSource(source: MapSource)

    // 设置目标方位角
    fun setTargetHeading(heading: Double)

    // 设置自动居中
    fun setAutoCenter(enableAutoCenter: Boolean)

    // 切换指南针
    fun toggleCompass(visible: Boolean,options: CompassOptions)

    // 切换定位图钉
    fun togglePinMode(enable: Boolean,options: PinOptions)

    // 设置指南针位置
    fun setCompassPosition(top: Int, right: Int, bottom: Int, left: Int)

    // 切换比例尺
    fun toggleScaleBar(visible: Boolean,options: ScaleBarOptions)

    // 设置比例尺位置
    fun setScaleBarPosition(top: Int, right: Int, bottom: Int, left: Int)
}
