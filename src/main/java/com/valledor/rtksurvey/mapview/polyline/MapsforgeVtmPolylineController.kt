/*
 * Draws and edits polylines on a mapsforge-vtm map, with each caller id owning one VectorLayer
 * registered in the polyline group of the layer manager. Each edit changes the wrapper's point
 * list, removes the old LineDrawable, builds a new one only when at least two points exist, then
 * updates the layer and re-renders the map. Dynamic lines are ordinary entries in polylines paired
 * with a main-thread coroutine that follows the current location, keeping the last point as a
 * moving endpoint. Adding under an existing id replaces that line, and onDestroy cancels the
 * coroutine scope.
 */
package com.valledor.rtksurvey.mapview.polyline

import android.content.Context
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController
import com.valledor.rtksurvey.mapview.component.LayerGroup
import com.valledor.rtksurvey.mapview.component.LifecycleController
import com.valledor.rtksurvey.mapview.component.MapLocationManager
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmLayerManager
import com.valledor.rtksurvey.mapview.component.PolylineUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.oscim.android.MapView
import org.oscim.backend.canvas.Color
import org.oscim.backend.canvas.Paint
import org.oscim.core.GeoPoint
import org.oscim.layers.vector.VectorLayer
import org.oscim.layers.vector.geometries.LineDrawable
import org.oscim.layers.vector.geometries.Style
import org.oscim.map.Map

// 使用mapsforge-vtm实现的线段控制器
class MapsforgeVtmPolylineController(
  private val context: Context,
  private val mapView: MapView,
  private val mapsforgeVtmLayerManager: MapsforgeVtmLayerManager
) : PolylineController, LifecycleController {
  
  /**
   * Every VectorLayer is built against this map, and render() is called on it after each drawable
   * change.
   */
  private val map: Map = mapView.map()

  // 存储线段信息
  data class PolylineWrapper(
    val layer: VectorLayer,
    val points: MutableList<GeoPoint>,
    var style: Style,
    var drawable: LineDrawable?,
    var options: PolylineOptions?
  )

  /**
   * Holds every line, dynamic ones included; an entry is put and removed together with its layer
   * in the layer manager.
   */
  private val polylines = mutableMapOf<String, PolylineWrapper>()

  // 存储动态线段的信息
  private val scope = CoroutineScope(Dispatchers.Main)
  /**
   * The wrapper here is the same object stored in polylines, so removing this entry only stops
   * updates and leaves the line drawn.
   */
  private val dynamicLines = mutableMapOf<String, Pair<PolylineWrapper, Job>>() // id to (PolylineWrapper, Job)

  /**
   * With fewer than two coordinates the layer is still registered with no drawable, so
   * addPointToTrackLine can later grow it; an empty feature gives an empty point list.
   */
  override fun addPolyline(id: String, points: GeoJson.Feature<GeoJson.MultiPoint>, options: PolylineOptions?) {
    val vectorLayer = VectorLayer(map)
    val geoPoints = points.geometry.coordinates.map { GeoPoint(it.lat, it.lng) }
    val style = createStyle(options)
    val drawable = if (geoPoints.size >= 2) LineDrawable(geoPoints, style) else null
    if (drawable != null) vectorLayer.add(drawable)
    
    addPolylineInternal(id, PolylineWrapper(
      layer = vectorLayer,
      points = geoPoints.toMutableList(),
      style = style,
      drawable = drawable,
      options = options
    ))
  }

  override fun addTrackLine(id: String, points: GeoJson.Feature<GeoJson.MultiPoint>, options: PolylineOptions?) {
    addPolyline(id, points, options)
  }

  /**
   * Always exactly two points, so a drawable always exists, even when both points are equal.
   */
  override fun addConnectionLine(id: String, startPoint: GeoJson.Point, endPoint: GeoJson.Point, options: PolylineOptions?) {
    val vectorLayer = VectorLayer(map)
    val geoPoints = listOf(
      GeoPoint(startPoint.latLonBean.lat, startPoint.latLonBean.lng),
      GeoPoint(endPoint.latLonBean.lat, endPoint.latLonBean.lng)
    )
    val style = createStyle(options)
    val drawable = LineDrawable(geoPoints, style)
    vectorLayer.add(drawable)
    
    addPolylineInternal(id, PolylineWrapper(
      layer = vectorLayer,
      points = geoPoints.toMutableList(),
      style = style,
      drawable = drawable,
      options = options
    ))
  }

  /**
   * For an unknown id this starts a one-point wrapper with no drawable, so nothing is visible
   * until a second point arrives for the same id.
   */
  override fun addPointToTrackLine(id: String, point: GeoJson.Point, options: PolylineOptions?) {
    val geoPoint = GeoPoint(point.latLonBean.lat, point.latLonBean.lng)
    val polylineWrapper = polylines[id]
    
    if (polylineWrapper != null) {
      // 检查样式是否需要更新
      if (!PolylineUtils.arePolylineOptionsEqual(polylineWrapper.options, options)) {
        polylineWrapper.style = createStyle(options)
        polylineWrapper.options = options
      }
      
      polylineWrapper.points.add(geoPoint)
      
      // 重新创建Drawable（因为style可能改变了）
      val oldDrawable = polylineWrapper.drawable
      // The drawable is rebuilt from the full point list on every call rather than extended.
      if (oldDrawable != null) {
        polylineWrapper.layer.remove(oldDrawable)
      }
      
      // For example, a line started by a single point reaches two points here and gets its first
      // drawable.
      val newDrawable = if (polylineWrapper.points.size >= 2) {
        LineDrawable(polylineWrapper.points, polylineWrapper.style)
      } else {
        null
      }
      polylineWrapper.drawable = newDrawable
      if (newDrawable != null) polylineWrapper.layer.add(newDrawable)
      
      // The layer must be updated for the drawable swap to show; render then requests a redraw.
      polylineWrapper.layer.update()
      map.render()
    } else {
      // 创建新的线段
      val vectorLayer = VectorLayer(map)
      val style = createStyle(options)
      addPolylineInternal(id, PolylineWrapper(
        layer = vectorLayer,
        points = mutableListOf(geoPoint),
        style = style,
        drawable = null,
        options = options
      ))
    }
  }

  /**
   * Unknown ids are ignored, and any dynamic-update job for this id keeps running.
   */
  override fun removePolyline(id: String) {
    val polylineWrapper = polylines[id]
    if (polylineWrapper != null) {
      mapsforgeVtmLayerManager.removeLayer(polylineWrapper.layer)
      polylines.remove(id)
    }
  }

  override fun removeTrackLine(id: String) {
    removePolyline(id)
  }

  override fun removeConnectionLine(id: String) {
    removePolyline(id)
  }

  /**
   * A wrapper with zero points, from an empty feature, falls into the else branch and is left as
   * is.
   */
  override fun removeLastPointFromTrackLine(id: String) {
    val polylineWrapper = polylines[id]
    if (polylineWrapper != null) {
      // One point removes the whole line. Otherwise the last point is dropped; two points leave
      // a single point with no drawable.
      when (polylineWrapper.points.size) {
        1 -> {
          removePolyline(id)
        }
        in 2..Int.MAX_VALUE -> {
          polylineWrapper.points.removeAt(polylineWrapper.points.lastIndex)
          
          // 重新创建Drawable
          val oldDrawable = polylineWrapper.drawable
          if (oldDrawable != null) {
            polylineWrapper.layer.remove(oldDrawable)
          }
          
          val newDrawable = if (polylineWrapper.points.size >= 2) {
            LineDrawable(polylineWrapper.points, polylineWrapper.style)
          } else {
            null
          }
          polylineWrapper.drawable = newDrawable
          if (newDrawable != null) polylineWrapper.layer.add(newDrawable)
          
          polylineWrapper.layer.update()
          map.render()
        }
        else -> {
        }
      }
    }
  }

  /**
   * The source is left unchanged; the first-to-last segment goes under targetId, replacing any
   * line already stored there.
   */
  override fun connectFirstLastPoints(sourceId: String, targetId: String, options: PolylineOptions?) {
    val polylineWrapper = polylines[sourceId]
    if (polylineWrapper != null && polylineWrapper.points.size >= 2) {
      val startPoint = polylineWrapper.points.first()
      val endPoint = polylineWrapper.points.last()
      addConnectionLine(
        targetId,
        GeoJson.Point(LatLonBean(startPoint.latitude,startPoint.longitude)),
        GeoJson.Point(LatLonBean(endPoint.latitude,endPoint.longitude)),
        options
      )
    }
  }

  override fun startDynamicLine(id: String, startPoint: GeoJson.Point, options: PolylineOptions?) {
    val vectorLayer = VectorLayer(map)
    val geoPoint = GeoPoint(startPoint.latLonBean.lat, startPoint.latLonBean.lng)
    val style = createStyle(options)
    val polylineWrapper = PolylineWrapper(
      layer = vectorLayer,
      points = mutableListOf(geoPoint),
      style = style,
      drawable = null,
      options = options
    )
    // Cancels any earlier collector for this id before the new wrapper replaces the old line.
    stopDynamicLine(id)
    addPolylineInternal(id, polylineWrapper)

    // 启动动态更新
    val job = scope.launch {
      MapLocationManager.currentLocation.collect { location ->
        updateDynamicLine(id, GeoPoint(location.latitude, location.longitude))
      }
    }
    dynamicLines[id] = polylineWrapper to job
  }

  /**
   * The first point stays as the anchor and each location replaces the previous endpoint: one
   * point becomes two, and two stay two with a new end. Ids not in dynamicLines, for example after
   * stopDynamicLine, are ignored.
   */
  fun updateDynamicLine(id: String, currentPoint: GeoPoint) {
    val polylineWrapperPair = dynamicLines[id]
    val polylineWrapper = polylineWrapperPair?.first
    if (polylineWrapper != null) {
      // 移除最后一个动态点（如果有）
      if (polylineWrapper.points.size > 1) {
        polylineWrapper.points.removeAt(polylineWrapper.points.lastIndex)
      }
      
      // 添加新的动态点
      polylineWrapper.points.add(currentPoint)
      
      val oldDrawable = polylineWrapper.drawable
      if (oldDrawable != null) {
        polylineWrapper.layer.remove(oldDrawable)
      }
      
      val newDrawable = if (polylineWrapper.points.size >= 2) {
        LineDrawable(polylineWrapper.points, polylineWrapper.style)
      } else {
        null
      }
      polylineWrapper.drawable = newDrawable
      if (newDrawable != null) polylineWrapper.layer.add(newDrawable)
      
      polylineWrapper.layer.update()
      map.render()
    }
  }

  /**
   * Stops updates only; the line stays drawn at its last endpoint.
   */
  override fun stopDynamicLine(id: String) {
    dynamicLines[id]?.second?.cancel()
    dynamicLines.remove(id)
  }

  override fun removeDynamicLine(id: String) {
    stopDynamicLine(id)
    removePolyline(id)
  }

  // 清除所有动态线段
  override fun clearAllDynamicLines() {
    // Keys are copied because removeDynamicLine changes the map during iteration.
    dynamicLines.keys.toList().forEach { 
      removeDynamicLine(it) 
    }
  }

  // 清除所有线段
  override fun clearAllPolylines() {
    // Jobs are stopped first, and then every layer, dynamic lines included, is removed from the
    // manager.
    dynamicLines.keys.toList().forEach { 
      stopDynamicLine(it) 
    }
    polylines.values.forEach { 
      mapsforgeVtmLayerManager.removeLayer(it.layer) 
    }
    polylines.clear()
  }

  override fun onDestroy() {
    // Ends every collector but removes no layers; coroutines launched later in this cancelled
    // scope do not run, so later dynamic lines won't follow the location.
    scope.cancel()
  }

  // 创建Style
  private fun createStyle(options: PolylineOptions?): Style {
    val colorString = options?.color
    val color = if (colorString != null) {
      // parseColor throws IllegalArgumentException for a string it cannot parse.
      android.graphics.Color.parseColor(colorString)
    } else {
      android.graphics.Color.WHITE
    }
    
    val opacity = options?.opacity ?: 1.0f
    val weight = options?.weight ?: 1f
    
    val styleBuilder = Style.builder()
    styleBuilder.strokeColor(createColorWithOpacity(color, opacity))
    // Weight is divided by screen density, for example 3 on a density of 2.0 gives 1.5.
    styleBuilder.strokeWidth(weight / context.resources.displayMetrics.density)
    
    // 添加额外的样式属性
    options?.lineCap?.let { 
      styleBuilder.cap(getCap(it)) 
    }
    
    options?.dashArray?.let { 
      // The larger dash value, truncated, sets the stipple length, for example (4.5, 10) gives 10;
      // the stipple width uses the raw weight without density scaling.
      val dashLength = Math.max(it.first, it.second).toInt()
      styleBuilder.stipple(dashLength)
      styleBuilder.stippleColor(0)
      styleBuilder.stippleWidth(weight)
    }
    
    return styleBuilder.build()
  }

  // 获取线帽样式
  private fun getCap(lineCap: PolylineOptions.LineCap): Paint.Cap {
    // Exhaustive over the three cap values, so a new enum value would fail compilation here.
    return when (lineCap) {
      PolylineOptions.LineCap.BUTT -> Paint.Cap.BUTT
      PolylineOptions.LineCap.ROUND -> Paint.Cap.ROUND
      PolylineOptions.LineCap.SQUARE -> Paint.Cap.SQUARE
    }
  }

  /**
   * Every add path goes through here, so an existing id is fully removed before its replacement is
   * put and registered.
   */
  private fun addPolylineInternal(id: String, wrapper: PolylineWrapper) {
    removePolyline(id)
    polylines[id] = wrapper
    mapsforgeVtmLayerManager.addLayer(wrapper.layer, LayerGroup.POLYLINE_GROUP)
  }

  // 创建带透明度的颜色
  private fun createColorWithOpacity(color: Int, opacity: Float): Int {
    // For example, 0.5 gives 127, and an out-of-range 1.5 gives 382, clamped to 255, before
    // replacing the colour's alpha.
    val alpha = (opacity * 255).toInt().coerceIn(0, 255)
    return Color.setA(color, alpha)
  }
}
