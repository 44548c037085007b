/*
 * Keeps Mapsforge Polyline overlays keyed by a string id, building each one from GeoJson points
 * and PolylineOptions and registering it with the layer manager in the polyline group. Incoming
 * coordinates pass through CoordinateAdapter before becoming LatLong, except when points are
 * copied from a line that is already on the map. Every new line is registered through
 * addPolylineInternal, which first removes any line under the same id, so an id maps to at most
 * one layer. Dynamic lines are also tracked with a coroutine job that collects
 * MapLocationManager.currentLocation and keeps rewriting the line's end point until it is stopped
 * or onDestroy cancels the scope.
 */
package com.valledor.rtksurvey.mapview.polyline

import android.graphics.Color
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController
import com.valledor.rtksurvey.mapview.component.CoordinateAdapter
import com.valledor.rtksurvey.mapview.component.LayerGroup
import com.valledor.rtksurvey.mapview.component.LifecycleController
import com.valledor.rtksurvey.mapview.component.MapLocationManager
import com.valledor.rtksurvey.mapview.component.MapsforgeLayerManager
import com.valledor.rtksurvey.mapview.component.PolylineUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.mapsforge.core.model.LatLong
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.android.view.MapView
import org.mapsforge.map.layer.overlay.Polyline

class MapsforgePolylineController(
    private val mapView: MapView,
    private val mapsforgeLayerManager: MapsforgeLayerManager
) : PolylineController, LifecycleController {

    /**
     * Pairs a map layer with the options its paint was built from; options is mutable so
     * addPointToTrackLine can compare it with new options and record a restyle.
     */
    data class PolylineWrapper(
        val polyline: Polyline,
        var options: PolylineOptions?
    )

    /**
     * Every line this controller owns, keyed by id; dynamic lines are stored here too, as the same
     * wrapper instance held in dynamicLines.
     */
    private val polylines = mutableMapOf<String, PolylineWrapper>()

    /**
     * Collectors run on the main dispatcher, where the layers are touched; SupervisorJob keeps one
     * failing collector from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Maps a dynamic line's id to its wrapper and the job feeding it locations.
     */
    private val dynamicLines = mutableMapOf<String, Pair<PolylineWrapper, Job>>()

    override fun onDestroy() {
        /**
         * Stops every location collector; the maps are not cleared and the layers stay on the map.
         */
        scope.cancel()
    }

    override fun removeDynamicLine(id: String) {
        // The job is stopped first so no further location update writes into a line that is being
        // removed.
        stopDynamicLine(id)
        removePolyline(id)
    }

    /**
     * 添加实时线
     */
    override fun addConnectionLine(
        id: String,
        startPoint: GeoJson.Point,
        endPoint: GeoJson.Point,
        options: PolylineOptions?
    ) {
        addConnectionLineInternal(id, startPoint, endPoint, options, true)
    }

    /**
     * 内部方法：统一处理实时线的创建
     */
    private fun addConnectionLineInternal(
        id: String,
        startPoint: GeoJson.Point,
        endPoint: GeoJson.Point,
        options: PolylineOptions?,
        needsCoordinateConversion: Boolean = true
    ) {
        val paint = createPaint(options)

        val polyline = Polyline(paint, AndroidGraphicFactory.INSTANCE).apply {
            // 根据是否需要坐标转换选择适配方式
            val adaptedStart = if (needsCoordinateConversion) {
                CoordinateAdapter.adaptCoordinate(startPoint.latLonBean)
            } else {
                startPoint.latLonBean
            }

            val adaptedEnd = if (needsCoordinateConversion) {
                CoordinateAdapter.adaptCoordinate(endPoint.latLonBean)
            } else {
                endPoint.latLonBean
            }

            addPoint(LatLong(adaptedStart.lat, adaptedStart.lng))
            addPoint(LatLong(adaptedEnd.lat, adaptedEnd.lng))
        }

        addPolylineInternal(id, PolylineWrapper(polyline, options))
    }

    /**
     * 添加首末连接线
     */
    override fun connectFirstLastPoints(
        sourceId: String,
        targetId: String,
        options: PolylineOptions?
    ) {
        // An unknown source id makes this a silent no-op.
        val sourceWrapper = polylines[sourceId] ?: return

        // With fewer than two points there is no distinct first and last point to join.
        if (sourceWrapper.polyline.latLongs.size < 2) return

        val firstPoint = sourceWrapper.polyline.latLongs.first()
        val lastPoint = sourceWrapper.polyline.latLongs.last()

        // The points come from a line that was already adapted, so conversion is off to avoid
        // adapting them twice. For a source with points A, B and C, this adds a two-point line A–C
        // under targetId; later edits to the source do not move it.
        addConnectionLineInternal(
            id = targetId,
            startPoint = GeoJson.Point(
                LatLonBean(firstPoint.latitude, firstPoint.longitude)
            ),
            endPoint = GeoJson.Point(
                LatLonBean(lastPoint.latitude, lastPoint.longitude)
            ),
            options = options,
            needsCoordinateConversion = false
        )
    }

    /**
     * 删除实时线
     */
    override fun removeConnectionLine(id: String) {
        removePolyline(id)
    }

    /**
     * 添加轨迹线（单点添加）
     */
    override fun addPointToTrackLine(id: String, point: GeoJson.Point, options: PolylineOptions?) {
        val adaptedPoint = CoordinateAdapter.adaptCoordinate(point.latLonBean)
        val latLong = LatLong(adaptedPoint.lat, adaptedPoint.lng)

        val wrapper = polylines[id]

        if (wrapper != null) {
            // 轨迹存在，添加新点
            if (!PolylineUtils.arePolylineOptionsEqual(wrapper.options, options)) {
                val paint = createPaint(options)
                wrapper.polyline.setPaintStroke(paint)
                wrapper.options = options
            }
            // Points are appended without any duplicate check, so sending the same point twice
            // adds it twice.
            wrapper.polyline.addPoint(latLong)
        } else {
            // 新轨迹，创建线
            val paint = createPaint(options)
            // The first call creates a one-point line, which draws no segment until a second point
            // arrives.
            val polyline = Polyline(paint, AndroidGraphicFactory.INSTANCE)
            polyline.addPoint(latLong)
            addPolylineInternal(id, PolylineWrapper(polyline, options))
        }
    }

    /**
     * 添加轨迹线（批量添加）
     */
    override fun addTrackLine(
        id: String,
        points: GeoJson.Feature<GeoJson.MultiPoint>,
        options: PolylineOptions?
    ) {
        addPolyline(id, points, options)
    }

    /**
     * 删除轨迹线
     */
    override fun removeTrackLine(id: String) {
        removePolyline(id)
    }

    /**
     * 添加多段线
     */
    override fun addPolyline(
        id: String,
        points: GeoJson.Feature<GeoJson.MultiPoint>,
        options: PolylineOptions?
    ) {
        // Each call builds a fresh line, so an existing id is replaced rather than extended.
        val paint = createPaint(options)
        val polyline = Polyline(paint, AndroidGraphicFactory.INSTANCE)

        points.geometry.coordinates.forEach { point ->
            val adaptedPoint = CoordinateAdapter.adaptCoordinate(point.lat, point.lng)
            polyline.addPoint(LatLong(adaptedPoint.lat, adaptedPoint.lng))
        }

        addPolylineInternal(id, PolylineWrapper(polyline, options))
    }

    /**
     * 删除单条折线
     */
    override fun removePolyline(id: String) {
        // An unknown id is ignored; the layer is detached before its map entry is dropped.
        polylines[id]?.let { wrapper ->
            mapsforgeLayerManager.removeLayer(wrapper.polyline)
            polylines.remove(id)
        }
    }

    /**
     * 清除所有折线
     */
    override fun clearAllPolylines() {
        // The keys are copied because stopDynamicLine removes entries, and mutating the live key
        // set while iterating it would throw ConcurrentModificationException.
        dynamicLines.keys.toList().forEach { stopDynamicLine(it) }

        // This removes every layer, including the layers of the dynamic lines stopped above.
        polylines.values.forEach { wrapper ->
            mapsforgeLayerManager.removeLayer(wrapper.polyline)
        }
        polylines.clear()
    }

    /**
     * 清除所有动态线
     */
    override fun clearAllDynamicLines() {
        // The keys are copied for the same reason as in clearAllPolylines; each line's job is
        // stopped and its layer removed.
        dynamicLines.keys.toList().forEach { removeDynamicLine(it) }
    }

    /**
     * 移除最后一个点
     */
    override fun removeLastPointFromTrackLine(id: String) {
        polylines[id]?.let { wrapper ->
            when (wrapper.polyline.latLongs.size) {
                // This return leaves the whole function, because let is inlined.
                0 -> return
                // A line with a single point is removed entirely rather than left empty.
                1 -> removePolyline(id)
                else -> {
                    // For example, three points become two; the point list is edited in place.
                    wrapper.polyline.latLongs.removeAt(
                        wrapper.polyline.latLongs.lastIndex
                    )
                }
            }
        }
    }

    /**
     * 开启动态线
     */
    override fun startDynamicLine(
        id: String,
        startPoint: GeoJson.Point,
        options: PolylineOptions?
    ) {
        // The line starts with only the adapted start point; its second point comes from the first
        // location emission.
        val paint = createPaint(options)
        val polyline = Polyline(paint, AndroidGraphicFactory.INSTANCE)

        // 适配起点坐标
        val adaptedStart = CoordinateAdapter.adaptCoordinate(startPoint.latLonBean)
        polyline.addPoint(LatLong(adaptedStart.lat, adaptedStart.lng))

        // Any earlier job for this id is cancelled before the wrapper is replaced; otherwise the
        // old collector would keep running beside the new one.
        stopDynamicLine(id)
        val wrapper = PolylineWrapper(polyline, options)
        addPolylineInternal(id, wrapper)

        // collect never returns on its own; it runs until the job or the scope is cancelled.
        val locationJob = scope.launch {
            MapLocationManager.currentLocation.collect { currentLocation ->
                updateDynamicLine(id, currentLocation)
            }
        }

        // updateDynamicLine looks the wrapper up here and returns early if it is absent, so
        // updates only take effect once this entry exists.
        dynamicLines[id] = wrapper to locationJob
    }

    /**
     * 关闭动态线
     */
    override fun stopDynamicLine(id: String) {
        // The line stays on the map; removeDynamicLine is the call that also removes the layer.
        dynamicLines[id]?.second?.cancel()
        dynamicLines.remove(id)
    }

    /**
     * 私有方法：添加折线并纳入管理
     */
    private fun addPolylineInternal(id: String, wrapper: PolylineWrapper) {
        // The old layer under this id is detached first, so replacing a line never leaves an
        // untracked layer behind.
        removePolyline(id)
        polylines[id] = wrapper
        mapsforgeLayerManager.addLayer(wrapper.polyline, LayerGroup.POLYLINE_GROUP)
    }

    /**
     * 创建线绘制样式（考虑透明度）
     */
    private fun createPaint(options: PolylineOptions?): org.mapsforge.core.graphics.Paint {
        return AndroidGraphicFactory.INSTANCE.createPaint().apply {
            // The stroke width defaults to 1 when no options are given.
            setStrokeWidth(options?.weight ?: 1f)


            // Color.parseColor throws IllegalArgumentException on an unrecognised string; any
            // alpha in the parsed colour is replaced by the opacity below.
            val baseColor = options?.color?.let { Color.parseColor(it) } ?: Color.WHITE
            val opacity = options?.opacity  ?: 1.0f

            setColor(createColorWithOpacity(baseColor, opacity))

            setStyle(org.mapsforge.core.graphics.Style.STROKE)

            options?.lineCap?.let { setStrokeCap(getCap(it)) }
            options?.lineJoin?.let { setStrokeJoin(getJoin(it)) }
            // The pair is used as one dash length followed by one gap length.
            options?.dashArray?.let { dashArray ->
                setDashPathEffect(floatArrayOf(
                    dashArray.first.toFloat(),
                    dashArray.second.toFloat()
                ))
            }
        }
    }

    private fun createColorWithOpacity(baseColor: Int, opacity: Float): Int {
        // 限制透明度范围
        val alpha = (opacity * 255).toInt().coerceIn(0, 255)
        val red = Color.red(baseColor)
        val green = Color.green(baseColor)
        val blue = Color.blue(baseColor)

        return AndroidGraphicFactory.INSTANCE.createColor(alpha, red, green, blue)
    }

    /**
     * 获取线帽类型
     */
    private fun getCap(lineCap: PolylineOptions.LineCap): org.mapsforge.core.graphics.Cap {
        // The when covers every enum value, so it needs no else branch.
        return when (lineCap) {
            PolylineOptions.LineCap.BUTT -> org.mapsforge.core.graphics.Cap.BUTT
            PolylineOptions.LineCap.ROUND -> org.mapsforge.core.graphics.Cap.ROUND
            PolylineOptions.LineCap.SQUARE -> org.mapsforge.core.graphics.Cap.SQUARE
        }
    }

    /**
     * 获取线连接类型
     */
    private fun getJoin(lineJoin: PolylineOptions.LineJoin): org.mapsforge.core.graphics.Join {
        return when (lineJoin) {
            PolylineOptions.LineJoin.BEVEL -> org.mapsforge.core.graphics.Join.BEVEL
            PolylineOptions.LineJoin.ROUND -> org.mapsforge.core.graphics.Join.ROUND
            PolylineOptions.LineJoin.MITER -> org.mapsforge.core.graphics.Join.MITER
        }
    }

    /**
     * 内部方法：更新动态线的接收点位置
     */
    private fun updateDynamicLine(id: String, location: LatLong) {
        // Updates for a line that is no longer registered as dynamic are ignored.
        val wrapper = dynamicLines[id]?.first ?: return

        // 如果已有2个点，移除最后一个
        if (wrapper.polyline.latLongs.size > 1) {
            wrapper.polyline.latLongs.removeAt(wrapper.polyline.latLongs.lastIndex)
        }

        // 添加新的接收点位置
        wrapper.polyline.addPoint(LatLong(location.latitude, location.longitude))
    }
}
