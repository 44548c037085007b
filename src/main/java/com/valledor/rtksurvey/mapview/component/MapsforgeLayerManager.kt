/*
 * Wraps the map view's layer list so that adding, removing, clearing and the overview bounds
 * calculation all run synchronized on this manager. Layers in the exclusion set are skipped when
 * calculateBoundingBox merges the extents of markers, polylines and polygons, and other layer
 * types never contribute. The current point marker is only a reference held here. It is used as a
 * fallback extent when no included layer gives bounds, and clearLayers and removeLayer drop it.
 */
package com.valledor.rtksurvey.mapview.component

import org.mapsforge.core.model.BoundingBox
import org.mapsforge.core.model.LatLong
import org.mapsforge.map.android.view.MapView
import org.mapsforge.map.layer.Layer
import org.mapsforge.map.layer.Layers
import org.mapsforge.map.layer.overlay.Marker
import org.mapsforge.map.layer.overlay.Polygon
import org.mapsforge.map.layer.overlay.Polyline
import kotlin.math.max
import kotlin.math.min

/**
 * MapView图层管理工具集
 * 提供线程安全的图层增删查功能，支持边界计算和当前标记管理
 */
class MapsforgeLayerManager(private val mapView: MapView) {
    // 将当前点标记设为线程安全属性
    @get:Synchronized
    @set:Synchronized
    var currentPointMarker: Marker? = null

    // 不参与总览边界计算的图层集合
    private val excludedLayers = mutableSetOf<Layer>()

    /**
     * Reads the list from the map view on each call rather than caching it.
     */
    private fun layerCollection(): Layers {
        return mapView.getLayerManager().layers
    }

    /**
     * 线程安全地添加图层到地图
     * @param layer 要添加的图层（不可为空）
     */
    @Synchronized
    fun addLayer(layer: Layer) {
        layerCollection().add(layer)
    }

    /**
     * 线程安全地获取当前所有图层
     * @return 包含所有图层的列表
     */
    @get:Synchronized
    val layers: List<Layer>
        get() = layerCollection().layers

    /**
     * 线程安全地按层级添加图层
     * @param layer 要添加的图层
     * @param group 图层所属的组
     */
    @Synchronized
    fun addLayer(layer: Layer, group: Int) {
        layerCollection().add(layer, group)
    }

    /**
     * 计算指定坐标点集合的边界
     * @param points 坐标点列表（可为空）
     * @return 包含最小/最大经纬度的边界
     */
    private fun calculatePointsBounds(points: List<LatLong>): LayerBounds {
        // Starts from infinities so the first point sets all four values. An empty list would
        // return a minimum above the maximum, so callers pass only non-empty lists. For example,
        // points (1, 2) and (3, -1) give latitude 1..3 and longitude -1..2.
        var minLat = Double.POSITIVE_INFINITY
        var minLon = Double.POSITIVE_INFINITY
        var maxLat = Double.NEGATIVE_INFINITY
        var maxLon = Double.NEGATIVE_INFINITY

        for (ll in points) {
            minLat = min(minLat, ll.latitude)
            minLon = min(minLon, ll.longitude)
            maxLat = max(maxLat, ll.latitude)
            maxLon = max(maxLon, ll.longitude)
        }
        return LayerBounds(minLat, minLon, maxLat, maxLon)
    }

    /**
     * 计算地图上所有图层的整体边界矩形
     * @return 当边界有效时返回覆盖所有图层的BoundingBox，否则返回null
     */
    @Synchronized
    fun calculateBoundingBox(): BoundingBox? {
        var minLat = Double.POSITIVE_INFINITY
        var minLon = Double.POSITIVE_INFINITY
        var maxLat = Double.NEGATIVE_INFINITY
        var maxLon = Double.NEGATIVE_INFINITY
        var hasValidBounds = false

        // For example, a marker at (10, 20) and a polyline from (11, 19) to (12, 21) merge into
        // latitude 10..12 and longitude 19..21, while a single marker on its own gives a zero-size
        // box.
        layerCollection().forEach { layer ->
            // 跳过被排除的图层
            if (layer in excludedLayers) return@forEach

            var bounds: LayerBounds? = null

            when (layer) {
                is Marker -> {
                    bounds = LayerBounds(
                        layer.latLong.latitude,
                        layer.latLong.longitude,
                        layer.latLong.latitude,
                        layer.latLong.longitude
                    )
                    hasValidBounds = true
                }

                is Polyline -> {
                    val points = layer.latLongs
                    // An empty line adds nothing and leaves hasValidBounds unchanged, which keeps
                    // the infinite values from calculatePointsBounds out of the result.
                    if (points.isNotEmpty()) {
                        bounds = calculatePointsBounds(points)
                        hasValidBounds = true
                    }
                }

                is Polygon -> {
                    val points = layer.latLongs
                    if (points.isNotEmpty()) {
                        bounds = calculatePointsBounds(points)
                        hasValidBounds = true
                    }
                }

            }

            bounds?.let { b ->
                minLat = minLat.coerceAtMost(b.minLat)
                minLon = minLon.coerceAtMost(b.minLon)
                maxLat = maxLat.coerceAtLeast(b.maxLat)
                maxLon = maxLon.coerceAtLeast(b.maxLon)
            }
        }

        // 如果没有其他有效图层且存在当前点标记，则以当前点标记为中心构造边界
        if (!hasValidBounds) {
            // Reads the marker once into a local so the null check and the coordinates use the
            // same marker.
            val marker = currentPointMarker
            if (marker != null) {
                minLat = marker.latLong.latitude
                minLon = marker.latLong.longitude
                maxLat = minLat
                maxLon = minLon
                hasValidBounds = true
            }
        }

        // Null means that no included layer and no current point marker had a position.
        return if (hasValidBounds) BoundingBox(minLat, minLon, maxLat, maxLon) else null
    }

    @Synchronized
    fun clearExclusions() {
        // Otherwise, exclusions stay in place through removeLayer and clearLayers.
        excludedLayers.clear()
    }

    /**
     * 线程安全地清除所有图层（包括当前点标记）
     */
    @Synchronized
    fun clearLayers() {
        layerCollection().clear()
        // The fallback in calculateBoundingBox no longer uses this marker after the reference is
        // cleared.
        currentPointMarker = null
    }

    /**
     * 排除某个图层（不参与缩放/边界计算）
     */
    @Synchronized
    fun excludeFromOverview(layer: Layer) {
        excludedLayers.add(layer)
    }

    /**
     * 恢复某个图层参与缩放/边界计算
     */
    @Synchronized
    fun includeInOverview(layer: Layer) {
        excludedLayers.remove(layer)
    }
    /**
     * 线程安全地移除指定图层
     * @param layer 要移除的图层
     */
    @Synchronized
    fun removeLayer(layer: Layer) {
        layerCollection().remove(layer)
        // Layers are compared by equality. Only the current marker reference is dropped here, and
        // the exclusion set still holds the layer.
        if (layer == currentPointMarker) {
            currentPointMarker = null
        }
    }

    // 数据类用于封装边界坐标
    data class LayerBounds(
        val minLat: Double,
        val minLon: Double,
        val maxLat: Double,
        val maxLon: Double
    )
}
