/*
 * Declares polygon commands addressed by string id. A polygon is either added whole from a feature
 * holding a MultiPoint, or built one point at a time and shortened by undoing the last point.
 * Polygons can be removed singly or all at once.
 */
package com.valledor.common.interfaces

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolygonOptions

interface PolygonController : BaseWebViewController {

    // 添加Polygon
    fun addPolygon(id: String, points: GeoJson.Feature<GeoJson.MultiPoint>, options: PolygonOptions? = null)

    // 添加Polygon点
    fun addPoint(id: String, point: GeoJson.Point, options: PolygonOptions? = null)

    // 撤销上一个Polygon点
    fun undoLastPoint(id: String)

    // 删除Polygon
    fun removePolygon(id: String)

    // 清空所有Polygon
    fun clearAllPolygons()
}
