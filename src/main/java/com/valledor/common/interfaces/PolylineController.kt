/*
 * Declares four kinds of line commands, each keyed by a string id. Plain polylines are added from
 * a feature holding a MultiPoint. Connection lines join two given points, or link the ids passed
 * as sourceId and targetId. Dynamic lines begin at a start point and are stopped by id. Track
 * lines start from a MultiPoint feature, grow point by point and lose their last point on request.
 * Each kind has its own removal method.
 */
package com.valledor.common.interfaces

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolylineOptions

/**
 * Every method that takes PolylineOptions defaults it to null, so styling can be omitted.
 */
interface PolylineController : BaseWebViewController {

    // 添加Polyline
    fun addPolyline(id: String, points: GeoJson.Feature<GeoJson.MultiPoint>, options: PolylineOptions? = null)

    // 删除Polyline
    fun removePolyline(id: String)

    // 清空所有Polyline
    fun clearAllPolylines()

    /****************************************************************************/

    // 添加连接线:给定起点和终点
    fun addConnectionLine(id: String, startPoint: GeoJson.Point, endPoint: GeoJson.Point, options: PolylineOptions? = null)

    // 连接第一个和最后一个点
    fun connectFirstLastPoints(sourceId: String, targetId: String, options: PolylineOptions? = null)

    //删除连接线
    fun removeConnectionLine(id: String)


    /****************************************************************************/

    // 开始动态线条
    fun startDynamicLine(id: String, startPoint: GeoJson.Point, options: PolylineOptions? = null)

    // 停止动态线条
    fun stopDynamicLine(id: String)

    // 清空所有动态线条
    fun clearAllDynamicLines()

    //删除动态线条
    fun removeDynamicLine(id: String)

    /****************************************************************************/

    // 开始为点设置轨迹线
    fun addTrackLine(id: String, points: GeoJson.Feature<GeoJson.MultiPoint>, options: PolylineOptions? = null)

    // 为轨迹线添加点
    fun addPointToTrackLine(id: String, point: GeoJson.Point, options: PolylineOptions? = null)

    // 移除轨迹点
    fun removeLastPointFromTrackLine(id: String)

    // 删除轨迹线
    fun removeTrackLine(id: String)
}
