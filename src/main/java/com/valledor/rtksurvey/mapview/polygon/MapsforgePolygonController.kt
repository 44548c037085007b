/*
 * Keeps a registry of Mapsforge polygon overlays keyed by string id and mirrors every registry
 * change onto the layer manager's polygon group. Callers either add a whole polygon from a GeoJSON
 * multipoint feature or grow one point at a time with addPoint, and can step back with
 * undoLastPoint. Each entry pairs the overlay with the options it was drawn with, so addPoint can
 * tell when the paints must be rebuilt. Styling goes through createPaint, which turns nullable
 * options into a stroke paint and a fill paint with fixed fallbacks.
 */
package com.valledor.rtksurvey.mapview.polygon

import android.graphics.Color
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolygonOptions
import com.valledor.common.interfaces.PolygonController
import com.valledor.rtksurvey.mapview.component.CoordinateAdapter
import com.valledor.rtksurvey.mapview.component.LayerGroup
import com.valledor.rtksurvey.mapview.component.MapsforgeLayerManager
import com.valledor.rtksurvey.mapview.component.PolygonUtils
import org.mapsforge.core.graphics.Cap
import org.mapsforge.core.graphics.Join
import org.mapsforge.core.graphics.Paint
import org.mapsforge.core.graphics.Style
import org.mapsforge.core.model.LatLong
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.android.view.MapView
import org.mapsforge.map.layer.overlay.Polygon

class MapsforgePolygonController(
    private val mapView: MapView,
    private val mapsforgeLayerManager: MapsforgeLayerManager
) : PolygonController {
    /**
     * Options are mutable so addPoint can record a restyle without replacing the overlay.
     */
    data class PolygonWrapper(
        val polygon: Polygon,
        var options: PolygonOptions?  // 添加选项存储
    )

    /**
     * Each entry here has exactly one overlay added to the polygon group, and every add and remove
     * below keeps the two in step.
     */
    private val polygons = mutableMapOf<String, PolygonWrapper>()

    private fun addPolygonInternal(
        id: String,
        wrapper: PolygonWrapper
    ) {
        /**
         * The overlay already stored under this id is removed first, so reusing an id replaces the
         * drawing instead of leaving an orphan layer on the map.
         */
        polygons[id]?.let { mapsforgeLayerManager.removeLayer(it.polygon) }
        polygons[id] = wrapper
        mapsforgeLayerManager.addLayer(wrapper.polygon, LayerGroup.POLYGON_GROUP)
    }

    private fun Int.withAlpha(alphaValue: Float): Int {
        // Opacity is scaled to 0..255 and clamped: 0.2 gives 51, and 1.5 gives 382, which is
        // clamped to 255. The colour's own alpha is discarded and only its RGB is kept.
        val alpha = (alphaValue * 255).toInt().coerceIn(0, 255)
        return AndroidGraphicFactory.INSTANCE.createColor(
            alpha,
            Color.red(this),
            Color.green(this),
            Color.blue(this)
        )
    }

    private fun createPaint(options: PolygonOptions?): Pair<Paint, Paint> {
        val strokePaint = AndroidGraphicFactory.INSTANCE.createPaint()
        val fillPaint = AndroidGraphicFactory.INSTANCE.createPaint()

        // 设置边框画笔
        strokePaint.setStyle(Style.STROKE)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. With no
        // colour the stroke is white at the given opacity, which itself defaults to 1.
        val strokeColor = options?.color?.let { Color.parseColor(it) } ?: Color.WHITE
        strokePaint.color = strokeColor.withAlpha(options?.opacity ?: 1f)
        // The width falls back to 1 when options or weight is null.
        strokePaint.strokeWidth = options?.weight ?: 1f

        // 设置填充画笔
        fillPaint.setStyle(Style.FILL)
        val fillColor = options?.fillColor?.let { Color.parseColor(it) } ?: Color.TRANSPARENT
        // Fill opacity defaults to 0.2, which is alpha 51.
        fillPaint.color = fillColor.withAlpha(options?.fillOpacity ?: 0.2f)

        // 设置其他样式
        options?.lineCap?.let {
            strokePaint.setStrokeCap(
                when (it) {
                    PolygonOptions.LineCapShape.BUTT -> Cap.BUTT
                    PolygonOptions.LineCapShape.ROUND -> Cap.ROUND
                    PolygonOptions.LineCapShape.SQUARE -> Cap.SQUARE
                    // INHERIT is mapped to round, as it is for the join below.
                    PolygonOptions.LineCapShape.INHERIT -> Cap.ROUND
                }
            )
        }

        options?.lineJoin?.let {
            strokePaint.setStrokeJoin(
                when (it) {
                    PolygonOptions.LineJoinShape.MITER -> Join.MITER
                    PolygonOptions.LineJoinShape.ROUND -> Join.ROUND
                    PolygonOptions.LineJoinShape.BEVEL -> Join.BEVEL
                    PolygonOptions.LineJoinShape.INHERIT -> Join.ROUND
                }
            )
        }

        // Only a two-value on/off pattern is used: the pair (10, 4) gives 10 units of line, then a
        // 4-unit gap.
        options?.dashArray?.let { dash ->
            strokePaint.setDashPathEffect(floatArrayOf(dash.first.toFloat(), dash.second.toFloat()))
        }

        return Pair(strokePaint, fillPaint)
    }

    override fun addPolygon(
        id: String,
        points: GeoJson.Feature<GeoJson.MultiPoint>,
        options: PolygonOptions?
    ) {
        // Paints are built first because Polygon takes them in its constructor.
        val (strokePaint, fillPaint) = createPaint(options)
        val polygon = Polygon(strokePaint, fillPaint, AndroidGraphicFactory.INSTANCE)

        // Points are added in the feature's order after passing through CoordinateAdapter.
        points.geometry.coordinates.forEach {
            val point = CoordinateAdapter.adaptCoordinate(it.lat, it.lng)
            polygon.addPoint(LatLong(point.lat, point.lng))
        }

        // A polygon already stored under the same id is replaced, not merged.
        addPolygonInternal(id,PolygonWrapper(polygon,options))
    }

    /**
     * 向指定多边形添加一个点，不存在时新建多边形
     */
    override fun addPoint(
        id: String,
        point: GeoJson.Point,
        options: PolygonOptions?
    ) {
        val newPoint = CoordinateAdapter.adaptCoordinate(point.latLonBean)
        val newLatLong = LatLong(newPoint.lat, newPoint.lng)

        // 检查是否已存在该多边形
        val existingPolygon = polygons[id]?.also {
            if (!PolygonUtils.arePolygonOptionsEqual(it.options, options)) {
                val (newStrokePaint, newFillPaint) = createPaint(options)
                it.polygon.paintStroke = newStrokePaint
                it.polygon.paintFill = newFillPaint
                it.options = options
            }
        }

        if (existingPolygon != null) {
            // 更新现有多边形
            existingPolygon.polygon.addPoint(newLatLong)
        } else {
            // 创建新多边形并添加到地图
            val (strokePaint, fillPaint) = createPaint(options)
            // A new polygon starts with just this one point and grows through further addPoint
            // calls with the same id.
            val newPolygon = Polygon(strokePaint, fillPaint, AndroidGraphicFactory.INSTANCE).apply {
                addPoint(newLatLong)
            }
            addPolygonInternal(id, PolygonWrapper(newPolygon,options))
        }
    }

    override fun undoLastPoint(id: String) {
        val polygonWrapper = polygons[id] ?: return  // 如果找不到对应id的多边形，直接返回

        // Reads the overlay's own point list, which is mutated in place below.
        val currentSize = polygonWrapper.polygon.latLongs.size

        when {
            // 情况1: 已经是空列表或只有一个点
            currentSize == 0 -> {
                // 空列表无需处理
                return
            }
            // Undoing the only point drops the whole entry, so the next addPoint for this id
            // starts a fresh polygon with the options passed then.
            currentSize == 1 -> {
                // 只有一个点时，移除整个图层
                removePolygon(id)
            }
            // 情况2: 多个点正常撤销逻辑
            else -> {
                // 移除最后一个点
                polygonWrapper.polygon.latLongs.removeAt(
                    polygonWrapper.polygon.latLongs.lastIndex
                )
            }
        }
    }

    override fun removePolygon(id: String) {
        polygons[id]?.let { wrapper ->
            mapsforgeLayerManager.removeLayer(wrapper.polygon)
            // The map entry is dropped after its layer is removed; an unknown id does nothing.
            polygons.remove(id)
        }
    }

    override fun clearAllPolygons() {
        polygons.values.forEach { wrapper ->
            mapsforgeLayerManager.removeLayer(wrapper.polygon)
        }
        // The map is cleared only after every layer has been removed, so no overlay is left on the
        // map without an entry.
        polygons.clear()
    }
}
