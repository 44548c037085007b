package com.valledor.rtksurvey.mapview.component

import kotlin.math.log2
import kotlin.math.min
import org.mapsforge.core.model.BoundingBox
import org.mapsforge.core.model.Dimension
import org.mapsforge.map.android.view.MapView

object MapsforgeBoundingBoxUtils {
    /**
     * 计算适合显示指定边界框的最佳缩放级别。
     *
     * @param mapView MapsForge MapView 实例，用于获取视口尺寸
     * @param boundingBox 要适配的地理边界（纬度/经度范围）
     * @param defaultZoomLevel 无法计算时返回的缩放级别（为空时使用地图当前缩放级别）
     * @return 最佳缩放级别（Byte 类型，符合 MapsForge 要求）
     */
    fun calculateZoomLevel(
        mapView: MapView,
        boundingBox: BoundingBox,
        defaultZoomLevel: Byte? = null
    ): Byte {
        // A single-point box has zero span, and log2 of a division by zero would be infinite, so
        // it falls back.
        if (boundingBox.minLatitude == boundingBox.maxLatitude && boundingBox.minLongitude == boundingBox.maxLongitude) {
            return defaultZoomLevel ?: mapView.model.mapViewPosition.zoomLevel
        }

        // 获取地图视口尺寸
        val viewport = mapView.model.mapViewDimension.dimension ?: Dimension(0, 0)
        val viewPortalWidth = viewport.width
        val viewPortalHeight = viewport.height

        // 检查尺寸是否有效
        if (viewPortalWidth == 0 || viewPortalHeight == 0) {
            return defaultZoomLevel ?: mapView.model.mapViewPosition.zoomLevel
        }

        // 边界框的最小和最大坐标
        val minLat = boundingBox.minLatitude
        val minLng = boundingBox.minLongitude
        val maxLat = boundingBox.maxLatitude
        val maxLng = boundingBox.maxLongitude

        // 防止无效的边界框
        if ((maxLat - minLat) < 0.0001 && (maxLng - minLng) < 0.0001) {
            // Spans under 0.0001 degrees on both axes also fall back; an inverted axis (max < min)
            // gives NaN below and falls back there.
            return defaultZoomLevel ?: mapView.model.mapViewPosition.zoomLevel
        }

        // 计算分别在经度和纬度上的缩放级别
        val zoomLevelLng =
            calculateZoomLevelForDimension(minLng, maxLng, viewPortalWidth)
        // The smaller level wins, is truncated, lowered by 2 for padding, then clamped to the
        // map's zoom range; e.g. 16.72 and 17.3 give 14.
        val zoomLevelLat =
            calculateZoomLevelForDimension(minLat, maxLat, viewPortalHeight)

        // 检查计算结果是否有效
        // A flat axis gives +Infinity, which min ignores.
        val minZoom = min(zoomLevelLng, zoomLevelLat)
        if (minZoom.isInfinite() || minZoom.isNaN()) {
            return defaultZoomLevel ?: mapView.model.mapViewPosition.zoomLevel
        }

        // 取两个缩放级别中较小的（以适应整个边界框），并向下舍入到整数
        return (minZoom.toInt() - 2)
            .toByte()
            .coerceIn(
                mapView.model.mapViewPosition.zoomLevelMin,
                mapView.model.mapViewPosition.zoomLevelMax
            )
    }

    // 辅助函数：计算单个维度（经度或纬度）的缩放级别
    private fun calculateZoomLevelForDimension(
        minValue: Double,
        maxValue: Double,
        mapDimension: Int
    ): Double {
        // Only the ratio of pixels to degrees is used: 1080 px over 0.01° gives log2(108000) ≈
        // 16.72.
        val range = maxValue - minValue
        // 将地理区间转换为缩放级别：log2(维度像素数 / 范围角度数)
        return log2(mapDimension / range)
    }
}
