/*
 * Chooses a VTM map zoom level at which a bounding box fits the view, working from the view's
 * pixel size and the box's span in degrees. It falls back in four cases: the box is a single
 * point, the view has no size, both spans are tiny, or the result is not finite. In each of these
 * cases it returns defaultZoomLevel, or the map's current zoom level if that is null.
 */
package com.valledor.rtksurvey.mapview.component

import org.oscim.core.BoundingBox
import org.oscim.map.Map
import kotlin.math.log2
import kotlin.math.min

object MapsforgeVtmBoundingBoxUtils {

    /**
     * 计算包含所有点位的边界框对应的合适缩放级别
     * @param map 地图实例
     * @param boundingBox 包含所有点位的边界框
     * @param defaultZoomLevel 函数计算结果不是有效数字，使用这个值（为空时使用地图当前缩放级别）
     * @return 合适的缩放级别，如果参数无效则返回 defaultZoomLevel
     */
    // 计算包围盒对应的缩放级别（参数校验）
    fun calculateZoomLevel(
        map: Map, boundingBox: BoundingBox, defaultZoomLevel: Int? = null,
    ): Int {
        // 参数有效性校验
        if (boundingBox.minLatitude == boundingBox.maxLatitude &&
            boundingBox.minLongitude == boundingBox.maxLongitude
        ) {
            return defaultZoomLevel ?: map.mapPosition.zoomLevel
        }

        if (map.width != 0 && map.height != 0) {
            val mapDimensionWidth = map.width
            val mapDimensionHeight = map.height
            // 获取包围盒的最小和最大经纬度
            val minLat = boundingBox.minLatitude
            val minLon = boundingBox.minLongitude
            val maxLat = boundingBox.maxLatitude
            val maxLon = boundingBox.maxLongitude

            // A span below 0.0001 degrees on both axes also falls back.
            if ((maxLat - minLat < 0.0001) && (maxLon - minLon < 0.0001)) {
                return defaultZoomLevel ?: map.mapPosition.zoomLevel
            }else{

                // 计算经度和纬度方向的缩放级别
                val zoomForLongitude = calculateZoomLevelForDimension(minLon, maxLon, mapDimensionWidth)
                val zoomForLatitude = calculateZoomLevelForDimension(minLat, maxLat, mapDimensionHeight)

                //计算结果有效性判断
                val minZoom = min(zoomForLongitude, zoomForLatitude)
                // For example, a width of 1080 pixels over 0.01 degrees of longitude gives
                // log2(108000), about 16.72, and a height of 1920 pixels over 0.02 degrees of
                // latitude gives about 16.55. The smaller value becomes 16, and subtracting 2
                // gives 14, which is then clamped to the viewport's zoom range.
                if (!minZoom.isInfinite() && !minZoom.isNaN()) {
                    // 选择较小的缩放级别以确保所有点位都可见
                    var zoomLevel = minZoom.toInt()

                    // 调整缩放级别确保在有效范围内
                    zoomLevel = zoomLevel.minus(2).coerceIn(
                        map.viewport().minZoomLevel,
                        map.viewport().maxZoomLevel
                    )

                    return zoomLevel
                } else {
                    return defaultZoomLevel ?: map.mapPosition.zoomLevel
                }
            }
        } else {
            return defaultZoomLevel ?: map.mapPosition.zoomLevel
        }
    }

    // 计算单个维度的缩放级别
    private fun calculateZoomLevelForDimension(minCoord: Double, maxCoord: Double, mapDimension: Int): Double {
        // Zero for a flat axis, giving +Infinity, which the caller's min ignores.
        val coordRange = maxCoord - minCoord
        // More pixels per degree gives a higher zoom. A negative range, with the minimum above the
        // maximum, makes log2 return NaN, and the caller then falls back.
        return log2(mapDimension.toDouble() / coordRange)
    }
}
