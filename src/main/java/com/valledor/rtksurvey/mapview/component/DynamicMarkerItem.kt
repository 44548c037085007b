/*
 * A marker item for the org.oscim marker layer whose position and symbol can be replaced after it
 * is built, while uid, title and snippet stay fixed. The layer reads the current state through
 * getPoint and getMarker. The symbol starts as null, so setRotation has no effect until setMarker
 * has supplied one.
 */
package com.valledor.rtksurvey.mapview.component

import org.oscim.core.GeoPoint
import org.oscim.layers.marker.MarkerInterface
import org.oscim.layers.marker.MarkerSymbol

/**
 * 可使更新地图坐标的MarkerItem
 */
class DynamicMarkerItem : MarkerInterface {
    /**
     * 获取此标记的用户数据
     */
    val uid: Any?
    private var _marker: MarkerSymbol? = null
    /**
     * 获取此标记的标题
     */
    val title: String

    /**
     * 获取此标记的摘要字符串
     */
    val snippet: String
    /**
     * Moving the marker replaces this reference through setGeoPoint instead of changing the old
     * GeoPoint.
     */
    private var _geoPoint: GeoPoint

    /**
     * 创建具有指定标题、描述和初始地图点的新DynamicMarkerItem
     */
    constructor(
        title: String,
        description: String,
        geoPoint: GeoPoint
    ) {
        // This constructor gives the item no user data, so callers that need uid must use the
        // four-argument form.
        this.uid = null
        this.title = title
        this.snippet = description
        _geoPoint = geoPoint
    }

    /**
     * Creates a new DynamicMarkerItem with the given
     * user data, title, description and initial map point.
     */
    constructor(
        uid: Any?,
        title: String,
        description: String,
        geoPoint: GeoPoint
    ) {
        this.uid = uid
        this.title = title
        this.snippet = description
        _geoPoint = geoPoint
    }

    override fun getMarker(): MarkerSymbol? {
        return _marker
    }

    fun setMarker(marker: MarkerSymbol?) {
        this._marker = marker
    }

    override fun getPoint(): GeoPoint {
        return _geoPoint
    }

    /**
     * 设置此标记的新地图点
     */
    fun setGeoPoint(newGeoPoint: GeoPoint) {
        this._geoPoint = newGeoPoint
    }

    /**
     * 设置符号的旋转角度
     *
     * @param rotation 旋转角度（单位：度）
     */
    fun setRotation(rotation: Float) {
        // The rotation is not stored on the item, so a symbol set later through setMarker does not
        // receive an earlier rotation.
        if (_marker != null)
            _marker?.setRotation(rotation)
    }
}
