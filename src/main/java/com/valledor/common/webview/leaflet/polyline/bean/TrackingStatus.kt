package com.valledor.common.webview.leaflet.polyline.bean

import com.valledor.common.webview.leaflet.bean.GeoJson

/**
 * 轨迹跟踪状态数据类
 *
 * 用于表示跟踪对象的当前状态信息，包含是否处于活动状态以及最后一个位置点的信息。
 *
 * @property active 表示跟踪是否处于活动状态，true 表示正在跟踪，false 表示已停止跟踪
 * @property lastPoint 最后一个位置点
 */
data class TrackingStatus(
    val active: Boolean? = null,
    val lastPoint: GeoJson.Point? = null,
)
