/*
 * Keeps VTM vector layers, one per string id, each holding at most one polygon drawable, and
 * registers them in the layer manager's polygon group. The point list lives in the wrapper, and on
 * every addPoint and undoLastPoint the drawable is thrown away and rebuilt from that list, then
 * the layer is updated and the map re-rendered. A drawable exists only once three points are
 * present, so a polygon of one or two points is stored but draws nothing. Styles come from
 * createStyle and are cached with the options they were built from.
 */
package com.valledor.rtksurvey.mapview.polygon

import android.content.Context
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolygonOptions
import com.valledor.common.interfaces.PolygonController
import com.valledor.rtksurvey.mapview.component.LayerGroup
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmLayerManager
import com.valledor.rtksurvey.mapview.component.PolygonUtils
import java.util.ArrayList
import org.oscim.android.MapView
import org.oscim.backend.canvas.Color
import org.oscim.backend.canvas.Paint
import org.oscim.core.GeoPoint
import org.oscim.layers.vector.VectorLayer
import org.oscim.layers.vector.geometries.PolygonDrawable
import org.oscim.layers.vector.geometries.Style

class MapsforgeVtmPolygonController(
    private val context: Context,
    private val mapView: MapView,
    private val mapsforgeVtmLayerManager: MapsforgeVtmLayerManager,
) : PolygonController {
    /**
     * points holds the shape. drawable is null whenever points has fewer than three entries. style
     * and options change together when addPoint restyles.
     */
    data class PolygonWrapper(
        val layer: VectorLayer,
        val points: MutableList<GeoPoint>,
        var style: Style,
        var drawable: PolygonDrawable?,
        var options: PolygonOptions? = null
    )

    /**
     * Map handle used to create layers and to request a redraw after edits.
     */
    private val map = mapView.map()
    private val polygons = mutableMapOf<String, PolygonWrapper>()

    private fun addPolygonInternal(
        id: String,
        wrapper: PolygonWrapper
    ) {
        /**
         * Any layer under a reused id is removed from the manager before the new one is stored and
         * added.
         */
        polygons[id]?.let { mapsforgeVtmLayerManager.removeLayer(it.layer) }
        polygons[id] = wrapper
        mapsforgeVtmLayerManager.addLayer(wrapper.layer, LayerGroup.POLYGON_GROUP)
    }

    // 按不透明度设置颜色的 alpha 通道
    private fun Int.withAlpha(alphaValue: Float): Int {
        // Opacity is scaled to 0..255 and clamped, so 0.5 gives 127. Color.setA replaces whatever
        // alpha the colour had.
        val alpha = (alphaValue * 255).toInt().coerceIn(0, 255)
        return Color.setA(this, alpha)
    }

    // 根据选项构建多边形样式
    private fun createStyle(options: PolygonOptions?): Style {
        // 解析颜色、透明度和线宽
        val strokeColor = options?.color?.let { android.graphics.Color.parseColor(it) } ?: Color.WHITE
        // The defaults are a white stroke at full opacity, width 1, and a transparent base fill at
        // 0.2 opacity.
        val strokeOpacity = options?.opacity ?: 1f
        val strokeWeight = options?.weight ?: 1f
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        val fillColor = options?.fillColor?.let { android.graphics.Color.parseColor(it) } ?: Color.TRANSPARENT
        val fillOpacity = options?.fillOpacity ?: 0.2f

        val builder = Style.builder()

        // 设置边框样式
        builder.strokeColor(strokeColor.withAlpha(strokeOpacity))
        // Weight is divided by the display density, so weight 3 on a density-2 screen gives a
        // stroke width of 1.5.
        builder.strokeWidth(strokeWeight / context.resources.displayMetrics.density)

        // 设置填充样式（总是创建，即使透明）
        builder.fillColor(fillColor.withAlpha(fillOpacity))

        // 设置其他样式
        options?.lineCap?.let {
            builder.cap(
                when (it) {
                    PolygonOptions.LineCapShape.BUTT -> Paint.Cap.BUTT
                    PolygonOptions.LineCapShape.ROUND -> Paint.Cap.ROUND
                    PolygonOptions.LineCapShape.SQUARE -> Paint.Cap.SQUARE
                    // INHERIT falls back to round. No line join is set in this builder.
                    PolygonOptions.LineCapShape.INHERIT -> Paint.Cap.ROUND
                }
            )
        }

        // 设置虚线样式 - 注意VTM的实现方式与Mapsforge不同
        options?.dashArray?.let { dash ->
            // VTM虚线实现方式：设置条纹效果
            builder.stipple(Math.max(dash.first, dash.second)) // 条纹宽度
            // The larger value of the pair sets the stipple length, so (10, 4) gives 10. The gaps
            // are drawn in a transparent colour.
            builder.stippleColor(Color.TRANSPARENT) // 条纹间隔颜色
            // The stipple width uses the raw weight, not the density-scaled stroke width.
            builder.stippleWidth(strokeWeight)
        }

        return builder.build()
    }

    override fun addPolygon(
        id: String,
        points: GeoJson.Feature<GeoJson.MultiPoint>,
        options: PolygonOptions?
    ) {
        val layer = VectorLayer(map)

        // 预分配点列表
        val geoPoints = ArrayList<GeoPoint>(points.geometry.coordinates.count())
        for (bean in points.geometry.coordinates) {
            geoPoints.add(GeoPoint(bean.lat, bean.lng))
        }

        val style = createStyle(options)

        // 至少三个点时才创建多边形
        val drawable = if (geoPoints.size >= 3) PolygonDrawable(geoPoints, style) else null
        // With fewer than three points the layer is registered empty, and it fills in once
        // addPoint brings the count to three.
        drawable?.let { layer.add(it) }

        // 添加到图层和缓存
        addPolygonInternal(
            id,
            PolygonWrapper(
                layer = layer,
                points = geoPoints.toMutableList(), // 复制为可变列表
                style = style,
                drawable = drawable,
                options = options
            )
        )
    }

    override fun addPoint(id: String, point: GeoJson.Point, options: PolygonOptions?) {
        val newCoordinate =  GeoPoint(point.latLonBean.lat, point.latLonBean. lng)

        // 更新现有多边形或创建新多边形
        polygons[id]?.let { wrapper ->
            // 如果形状选项有更新,应用新的配置
            if (!PolygonUtils.arePolygonOptionsEqual(wrapper.options, options)) {
                // Only the cached style is replaced here. The drawable rebuilt below picks it up,
                // so the whole polygon switches style at once.
                val newStyle = createStyle(options)
                wrapper.style = newStyle
                wrapper.options = options
            }

            // 添加新点
            wrapper.points.add(newCoordinate)

            // 更新图层
            wrapper.drawable?.let { wrapper.layer.remove(it) }

            // 直接创建形状，使用更新后的样式
            wrapper.drawable = if (wrapper.points.size >= 3) {
                PolygonDrawable(wrapper.points, wrapper.style).also {
                    wrapper.layer.add(it)
                }
            } else null

            // update and render are needed for the swapped content to appear on the map.
            wrapper.layer.update()
            map.render()
        } ?: run {
            // A new entry holds one point and an empty layer, and nothing is drawn until the third
            // point arrives.
            val layer = VectorLayer(map)
            addPolygonInternal(
                id,
                PolygonWrapper(
                    layer = layer,
                    points = mutableListOf(newCoordinate),  // 只添加新点
                    style = createStyle(options),
                    drawable = null,  // 不在初始化时就绘制形状
                    options = options
                )
            )
        }
    }

    override fun undoLastPoint(id: String) {
        val wrapper = polygons[id] ?: return

        val currentSize = wrapper.points.size
        when {
            currentSize == 0 -> return  // 空列表无需处理
            // Undoing the only point removes the entry and its layer.
            currentSize == 1 -> removePolygon(id)  // 只有一个点时移除整个图层
            else -> {
                // 移除最后一个点
                wrapper.points.removeAt(wrapper.points.lastIndex)

                // 更新图层
                wrapper.drawable?.let { wrapper.layer.remove(it) }

                // 直接创建形状，使用现有样式
                wrapper.drawable = if (wrapper.points.size >= 3) {
                    PolygonDrawable(wrapper.points, wrapper.style).also {
                        wrapper.layer.add(it)
                    }
                } else null

                wrapper.layer.update()
                map.render()
            }
        }
    }

    override fun removePolygon(id: String) {
        polygons[id]?.let { wrapper ->
            mapsforgeVtmLayerManager.removeLayer(wrapper.layer)
            // Unknown ids are ignored.
            polygons.remove(id)
        }
    }

    override fun clearAllPolygons() {
        polygons.values.forEach { wrapper ->
            mapsforgeVtmLayerManager.removeLayer(wrapper.layer)
        }
        // Entries are cleared after every layer has been removed from the manager.
        polygons.clear()
    }
}
