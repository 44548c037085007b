/*
 * Converts coordinates between WGS84 and the datum of the active map source, using the shared,
 * volatile currentMapSource. adaptCoordinate turns WGS84 into map coordinates for display, and
 * reverseAdaptCoordinate turns map coordinates back into WGS84 for saving and calculation. Both
 * pass the input through unless the source is AMAP, in which case MapCoordinateConverter does the
 * GCJ-02 conversion.
 */
package com.valledor.rtksurvey.mapview.component

import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapSource
import com.valledor.common.utils.MapCoordinateConverter

object CoordinateAdapter {
    
    // 当前地图源
    @Volatile
    var currentMapSource: MapSource = MapSource.MAPSFORGE
    
    /**
     * 适配坐标到当前地图源（WGS84 -> 地图源坐标系）
     * @param latLonBean 原始WGS84坐标
     * @return 适配后的坐标（如果当前地图源是高德，返回GCJ-02坐标）
     */
    fun adaptCoordinate(latLonBean: LatLonBean): LatLonBean {
        // The source is read on each call, so a point adapted before a source switch and reversed
        // after it will not come back to its original value.
        return if (needsConversion()) {
            val result = MapCoordinateConverter.wgs84ToGcj02(latLonBean.lat, latLonBean.lng)
            LatLonBean(result.first, result.second)
        } else {
            // The same instance is returned, not a new bean.
            latLonBean
        }
    }

    /**
     * 反向适配：从地图源坐标系转回WGS84
     * @param latLonBean 地图源坐标系坐标
     * @return WGS84坐标（用于数据保存和计算）
     */
    fun reverseAdaptCoordinate(latLonBean: LatLonBean): LatLonBean {
        return if (needsConversion()) {
            val result = MapCoordinateConverter.gcj02ToWgs84(latLonBean.lat, latLonBean.lng)
            LatLonBean(result.first, result.second)
        } else {
            latLonBean
        }
    }

    /**
     * 适配坐标（通用方法）
     */
    fun adaptCoordinate(latitude: Double, longitude: Double): LatLonBean {
        return adaptCoordinate(LatLonBean(latitude, longitude))
    }

    /**
     * 反向适配坐标（通用方法）
     */
    fun reverseAdaptCoordinate(latitude: Double, longitude: Double): LatLonBean {
        return reverseAdaptCoordinate(LatLonBean(latitude, longitude))
    }

    /**
     * 判断是否需要坐标转换
     */
    private fun needsConversion(): Boolean {
        // Only AMAP is in the list, so the default MAPSFORGE source and every other source skip
        // conversion.
        return currentMapSource in listOf(MapSource.AMAP)
    }
}
