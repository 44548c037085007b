/*
 * Declares marker commands keyed by a string id: adding or updating a marker at a GeoJson point
 * with optional styling, removing one id, or clearing every marker.
 */
package com.valledor.common.interfaces

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions

interface MarkerController : BaseWebViewController {

    // 添加标记点
    fun addMarker(id: String, point: GeoJson.Point, options: MarkerOptions? = null)

    // 更新标记点
    fun updateMarker(id: String, point: GeoJson.Point, options: MarkerOptions? = null)

    // 删除标记点
    fun removeMarker(id: String)

    // 清空所有标记点
    fun clearAllMarkers()
}
