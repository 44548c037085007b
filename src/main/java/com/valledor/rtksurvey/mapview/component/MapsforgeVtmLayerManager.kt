/*
 * Wraps a VTM map's layer list so that every add or remove through this class also requests a
 * re-render. It also works out one geographic bounding box covering all layers that have not been
 * excluded with excludeFromOverview. Each public method is synchronized on the manager, so the
 * exclusion set and currentPointMarker are read and changed under one lock. Only ItemizedLayer
 * points and VectorLayer drawables count toward the bounds; other layer types add nothing. If no
 * geometry is found, the first item of currentPointMarker gives a single-point box.
 */
package com.valledor.rtksurvey.mapview.component

import org.oscim.core.BoundingBox
import org.oscim.core.Box
import org.oscim.layers.Layer
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.vector.VectorLayer
import org.oscim.layers.vector.geometries.Drawable
import org.oscim.map.Layers
import org.oscim.map.Map
import org.oscim.utils.SpatialIndex

/**
 * VTM图层和视图管理器
 * 负责处理视图范围、图层管理和当前点标记等功能
 */
class MapsforgeVtmLayerManager(
    private val map: Map
) {
    // 自定义图层排除列表
    private val excludedLayers = mutableSetOf<Layer>()

    // 当前点标记
    @get:Synchronized
    @set:Synchronized
    var currentPointMarker: ItemizedLayer? = null

    /**
     * Calls map.layers() on every access and is not synchronized, so code inside the module that
     * uses it directly skips this class's lock and re-render.
     */
    internal val layers: Layers
        get() = map.layers()
    // ===================== 图层管理相关方法 =====================

    /**
     * 添加图层到地图
     * @param layer 要添加的图层
     */
    @Synchronized
    fun addLayer(layer: Layer) {
        layers.add(layer)
        map.render()
    }

    /**
     * 获取图层
     * @return 图层列表
     */
    @Synchronized
    fun getLayers(): List<Layer> {
        // toList returns a snapshot, so a caller iterating it is not affected by later adds or
        // removes.
        return layers.toList()
    }

    /**
     * 添加图层到指定组
     * @param layer 要添加的图层
     * @param group 图层组索引
     */
    @Synchronized
    fun addLayer(layer: Layer, group: Int) {
        layers.add(layer, group)
        map.render()
    }

    /**
     * 从地图移除图层
     * @param layer 要移除的图层
     */
    @Synchronized
    fun removeLayer(layer: Layer) {
        layers.remove(layer)
        // Dropping the reference stops calculateBoundingBox from falling back to a marker that is
        // no longer on the map.
        if (layer == currentPointMarker) {
            currentPointMarker = null
        }
        map.render()
    }

    /**
     * 清除所有图层
     */
    @Synchronized
    fun clearLayers() {
        layers.clear()
        currentPointMarker = null
        map.render()
    }

    // ===================== 计算边界相关方法 =====================

    /**
     * 计算ItemizedLayer的边界
     */
    private fun calculateItemizedLayerBounds(layer: ItemizedLayer): LayerBounds {
        // The seeds are infinities so that the first item replaces them. An empty itemList would
        // return these infinities unchanged, which is why calculateBoundingBox checks for
        // emptiness before calling.
        var minLat = Double.POSITIVE_INFINITY
        var minLon = Double.POSITIVE_INFINITY
        var maxLat = Double.NEGATIVE_INFINITY
        var maxLon = Double.NEGATIVE_INFINITY

        layer.itemList.forEach { item ->
            minLat = minLat.coerceAtMost(item.point.latitude)
            minLon = minLon.coerceAtMost(item.point.longitude)
            maxLat = maxLat.coerceAtLeast(item.point.latitude)
            maxLon = maxLon.coerceAtLeast(item.point.longitude)
        }

        return LayerBounds(minLat, minLon, maxLat, maxLon)
    }

    /**
     * 计算VectorLayer的边界
     */
    private fun calculateVectorLayerBounds(layer: VectorLayer): LayerBounds? {
        // 使用反射获取mDrawables字段
        return try {
            // Reads the layer's non-public drawable index by name. If the field is absent or has
            // another type, the exception is caught below and the layer adds no bounds.
            val drawablesField = VectorLayer::class.java.getDeclaredField("mDrawables")
            drawablesField.isAccessible = true

            @Suppress("UNCHECKED_CAST")
            val drawables = drawablesField.get(layer) as SpatialIndex<Drawable>

            val result = mutableListOf<Drawable>()
            // An infinite query box matches every entry, so result ends up holding all drawables
            // in the index.
            drawables.search(Box(
                Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
                Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY
            ), result)

            if (result.isEmpty()) {
                null
            } else {
                var minLat = Double.POSITIVE_INFINITY
                var minLon = Double.POSITIVE_INFINITY
                var maxLat = Double.NEGATIVE_INFINITY
                var maxLon = Double.NEGATIVE_INFINITY

                result.forEach { drawable ->
                    drawable.geometry.envelopeInternal.let { env ->
                        minLat = minLat.coerceAtMost(env.minY)
                        minLon = minLon.coerceAtMost(env.minX)
                        maxLat = maxLat.coerceAtLeast(env.maxY)
                        maxLon = maxLon.coerceAtLeast(env.maxX)
                    }
                }

                LayerBounds(minLat, minLon, maxLat, maxLon)
            }
        } catch (e: Exception) {
            // Any failure yields null, so this one layer is skipped and the overall bounds are
            // still computed.
            e.printStackTrace()
            null
        }
    }

    data class LayerBounds(
        val minLat: Double,
        val minLon: Double,
        val maxLat: Double,
        val maxLon: Double
    )

    // 计算所有未排除图层的总边界范围
    @Synchronized
    fun calculateBoundingBox(): BoundingBox? {
        var minLat = Double.POSITIVE_INFINITY
        var minLon = Double.POSITIVE_INFINITY
        var maxLat = Double.NEGATIVE_INFINITY
        var maxLon = Double.NEGATIVE_INFINITY
        /**
         * Needed because an unchanged infinity cannot be passed to BoundingBox; this flag records
         * whether at least one layer gave real bounds.
         */
        var hasGeometry = false

        layers.forEach { layer ->
            if (layer in excludedLayers) return@forEach

            val bounds = when (layer) {
                is ItemizedLayer -> {
                    if (layer.itemList.isEmpty()) null
                    else calculateItemizedLayerBounds(layer).also { hasGeometry = true }
                }
                is VectorLayer -> {
                    calculateVectorLayerBounds(layer)?.also { hasGeometry = true }
                }
                else -> null
            }

            bounds?.let {
                // Merges each layer's box into the running one. For example, latitudes 10..12 and
                // 11..15 combine to 10..15.
                minLat = minLat.coerceAtMost(it.minLat)
                minLon = minLon.coerceAtMost(it.minLon)
                maxLat = maxLat.coerceAtLeast(it.maxLat)
                maxLon = maxLon.coerceAtLeast(it.maxLon)
            }
        }

        // 如果没有找到几何图形但有当前点，使用当前点作为范围
        if (!hasGeometry && currentPointMarker != null) {
            // This fallback ignores excludedLayers. If the marker has no items, the box collapses
            // to latitude 0.0 and longitude 0.0.
            minLat = currentPointMarker?.itemList?.firstOrNull()?.point?.latitude ?: 0.0
            minLon = currentPointMarker?.itemList?.firstOrNull()?.point?.longitude ?: 0.0
            maxLat = minLat
            maxLon = minLon
            hasGeometry = true
        }

        return if (hasGeometry) {
            BoundingBox(minLat, minLon, maxLat, maxLon)
        } else {
            null
        }
    }

    // ===================== 范围排除相关方法 =====================

    /**
     * 将图层排除在概览范围计算之外
     * @param layer 要排除的图层
     */
    @Synchronized
    fun excludeFromOverview(layer: Layer) {
        // A set, so excluding a layer twice has no extra effect. removeLayer does not clear this
        // entry.
        excludedLayers.add(layer)
    }

    /**
     * 将图层包含在概览范围计算之内
     * @param layer 要包含的图层
     */
    @Synchronized
    fun includeInOverview(layer: Layer) {
        excludedLayers.remove(layer)
    }

    /**
     * 清除所有排除设置
     */
    @Synchronized
    fun clearExclusions() {
        excludedLayers.clear()
    }
}
