/*
 * Makes a mapsforge polyline overlay report taps within a pixel tolerance of any segment. draw
 * records the zoom level of the latest render. isNearPolyline uses that level to project the
 * vertices and the tap into Mercator pixels, so the tolerance is a screen distance at any zoom.
 * The first segment closer than the tolerance makes onTap notify the listener and return true.
 */
package com.valledor.rtksurvey.mapview.component

import kotlin.math.sqrt

import org.mapsforge.core.graphics.Canvas
import org.mapsforge.core.graphics.GraphicFactory
import org.mapsforge.core.graphics.Paint
import org.mapsforge.core.model.BoundingBox
import org.mapsforge.core.model.LatLong
import org.mapsforge.core.model.Point
import org.mapsforge.core.model.Rotation
import org.mapsforge.core.util.MercatorProjection
import org.mapsforge.map.layer.overlay.Polyline

/**
 * Enhanced Polyline class that supports onTap detection
 */
open class ClickablePolyline(paintStroke: Paint, graphicFactory: GraphicFactory) :
    Polyline(paintStroke, graphicFactory) {

    data class PolylineClickInfo(
        val polyline: ClickablePolyline,
        val tapLatLong: LatLong,
        val layerXY: Point,
        val tapXY: Point
    )

    interface OnPolylineClickListener {
        fun onPolylineClick(polyline: ClickablePolyline, info: PolylineClickInfo)
    }

    /**
     * Holds at most one listener; either setter replaces it.
     */
    private var clickListener: OnPolylineClickListener? = null
    // 缓存当前缩放级别，用于坐标转换
    private var currentZoomLevel: Byte = 18
    // 点击判定阈值（像素）
    private var clickTolerancePixels: Double = 5.0

    fun setOnPolylineClickListener(listener: OnPolylineClickListener) {
        this.clickListener = listener
    }

    // 支持Kotlin lambda
    fun setOnPolylineClickListener(listener: (ClickablePolyline, PolylineClickInfo) -> Unit) {
        this.clickListener = object : OnPolylineClickListener {
            override fun onPolylineClick(polyline: ClickablePolyline, info: PolylineClickInfo) {
                listener(polyline, info)
            }
        }
    }

    /**
     * Gives the pixel distance from p to segment v-w by projecting p onto the line and clamping t
     * to [0, 1]. With v (0,0), w (10,0) and p (5,3), t = 50/100 = 0.5, the projection is (5,0) and
     * the distance is 3. With p (-4,3), t = -0.4 is clamped to v, giving a distance of 5.
     */
    private fun distanceToSegment(p: Point, v: Point, w: Point): Double {
        val px = p.x
        val py = p.y
        var vx = v.x
        var vy = v.y
        val wx = w.x
        val wy = w.y

        val l2 = (wx - vx) * (wx - vx) + (wy - vy) * (wy - vy)
        // A zero-length segment gets t = -1, so distance is measured to v alone and no division by
        // zero occurs.
        val t = if (l2 == 0.0) -1.0 else ((px - vx) * (wx - vx) + (py - vy) * (wy - vy)) / l2

        val projectedX: Double
        val projectedY: Double
        when {
            t < 0 -> {
                projectedX = vx; projectedY = vy
            }
            t > 1 -> {
                projectedX = wx; projectedY = wy
            }
            else -> {
                projectedX = vx + t * (wx - vx)
                projectedY = vy + t * (wy - vy)
            }
        }
        val dx = px - projectedX
        val dy = py - projectedY
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * Checks if a given LatLong is near the polyline
     */
    private fun isNearPolyline(tapLatLong: LatLong): Boolean {
        val coordinates = this.latLongs ?: return false
        // A segment needs at least two vertices.
        if (coordinates.size < 2) return false

        // 通过 DisplayModel 获取 Tile Size
        val tileSize = this.displayModel.getTileSize()
        // Until draw has run once, the zoom level is the initial 18, so taps are judged at that
        // scale.
        val mapSize = MercatorProjection.getMapSize(currentZoomLevel, tileSize)

        val pixelCoords = coordinates.map {
            Point(
                MercatorProjection.longitudeToPixelX(it.longitude, mapSize),
                MercatorProjection.latitudeToPixelY(it.latitude, mapSize)
            )
        }

        val tapPoint = Point(
            MercatorProjection.longitudeToPixelX(tapLatLong.longitude, mapSize),
            MercatorProjection.latitudeToPixelY(tapLatLong.latitude, mapSize)
        )

        // The comparison is strict, so the distance-5 example above does not count with the
        // default tolerance of 5.0.
        for (i in 0 until pixelCoords.size - 1) {
            if (distanceToSegment(tapPoint, pixelCoords[i], pixelCoords[i+1]) < clickTolerancePixels) {
                return true
            }
        }
        return false
    }

    /**
     * 拦截 draw 以捕获当前的 zoomLevel。
     */
    override fun draw(boundingBox: BoundingBox?, zoomLevel: Byte, canvas: Canvas?, topLeftPoint: Point?, rotation: Rotation?) {
        // Recorded before drawing so that the next tap is projected at the zoom the user actually
        // sees.
        this.currentZoomLevel = zoomLevel
        super.draw(boundingBox, zoomLevel, canvas, topLeftPoint, rotation)
    }

    override fun onTap(tapLatLong: LatLong?, layerXY: Point?, tapXY: Point?): Boolean {
        if (tapLatLong == null) return false

        if (isNearPolyline(tapLatLong)) {
            clickListener?.onPolylineClick(this, PolylineClickInfo(
                polyline = this,
                tapLatLong = tapLatLong,
                layerXY = layerXY ?: Point(0.0, 0.0),
                tapXY = tapXY ?: Point(0.0, 0.0)
            ))
            // The tap is consumed whenever it is near the line, whether or not a listener is set.
            return true
        }
        return false
    }
    
    /**
     * Set custom click tolerance in pixels
     */
    fun setClickTolerancePixels(pixels: Double) {
        // Takes effect on the next tap and uses the same pixel units as the projected coordinates.
        clickTolerancePixels = pixels
    }
}
