/*
 * Makes a mapsforge polygon overlay report taps that land inside its outline. onTap passes the
 * tap's position to isWithinPolygon, which rejects points outside the bounding box and otherwise
 * counts how many edges a ray crosses using rayIntersectsSegment. An odd count means inside, and
 * only then, with a listener set, is a PolygonClickInfo delivered and the tap consumed.
 */
package com.valledor.rtksurvey.mapview.component

import kotlin.math.max
import kotlin.math.min

import org.mapsforge.core.graphics.GraphicFactory
import org.mapsforge.core.graphics.Paint
import org.mapsforge.core.model.BoundingBox
import org.mapsforge.core.model.LatLong
import org.mapsforge.core.model.Point
import org.mapsforge.map.layer.overlay.Polygon

/**
 * Enhanced Polygon class that supports onTap detection
 */
open class ClickablePolygon(paintFill: Paint, paintStroke: Paint, graphicFactory: GraphicFactory) :
    Polygon(paintFill, paintStroke, graphicFactory) {

    /**
     * Passed to the listener; when the map supplies null for layerXY or tapXY, those fields hold
     * (0, 0).
     */
    data class PolygonClickInfo(
        val polygon: ClickablePolygon,
        val tapLatLong: LatLong,
        val layerXY: Point,
        val tapXY: Point
    )

    interface OnPolygonClickListener {
        fun onPolygonClick(polygon: ClickablePolygon, info: PolygonClickInfo)
    }

    private var clickListener: OnPolygonClickListener? = null

    /**
     * Only one listener is held, so each call to either setter replaces the previous one.
     */
    fun setOnPolygonClickListener(listener: OnPolygonClickListener) {
        this.clickListener = listener
    }

    // 支持Kotlin lambda
    fun setOnPolygonClickListener(listener: (ClickablePolygon, PolygonClickInfo) -> Unit) {
        this.clickListener = object : OnPolygonClickListener {
            override fun onPolygonClick(polygon: ClickablePolygon, info: PolygonClickInfo) {
                listener(polygon, info)
            }
        }
    }

    /**
     * Checks if the point is inside the polygon using the ray casting algorithm
     */
    private fun isWithinPolygon(point: LatLong): Boolean {
        val coordinates = this.latLongs ?: return false
        if (coordinates.isEmpty()) return false

        // 先用BoundingBox进行快速筛查，减少不必要的计算
        val polygonBounds = BoundingBox(this.latLongs)
        if (!polygonBounds.contains(point)) return false

        var intersections = 0
        val polygonSize = coordinates.size

        for (i in 0 until polygonSize) {
            val p1 = coordinates[i]
            // The modulo closes the ring by pairing the last vertex with the first, so the list
            // need not repeat its starting point.
            val p2 = coordinates[(i + 1) % polygonSize]

            if (rayIntersectsSegment(point, p1, p2)) {
                intersections++
            }
        }

        // An odd number of crossings means the ray left the shape one more time than it entered,
        // so the point is inside.
        return intersections % 2 == 1
    }

    /**
     * Tests whether a ray from point toward larger longitudes crosses edge p1-p2. For example,
     * take edge (0,0)-(2,2) and a point at lat 1, lng 0.5. The point is inside the latitude span,
     * the edge's longitude at lat 1 is 0 + 2·1/2 = 1, and 0.5 < 1, so the ray crosses.
     */
    private fun rayIntersectsSegment(point: LatLong, p1: LatLong, p2: LatLong): Boolean {
        var lat1 = p1.latitude
        var lng1 = p1.longitude
        var lat2 = p2.latitude
        var lng2 = p2.longitude

        // 确保 lat1 <= lat2
        if (lat1 > lat2) {
            val tempLat = lat1
            lat1 = lat2
            lat2 = tempLat
            val tempLng = lng1
            lng1 = lng2
            lng2 = tempLng
        }

        val pointLat = point.latitude
        if (pointLat < lat1 || pointLat > lat2) return false

        val pointLng = point.longitude
        // 边完全在点的左边，向右的射线不会与之相交
        if (pointLng >= max(lng1, lng2)) return false
        // 边完全在点的右边，向右的射线必与之相交
        if (pointLng < min(lng1, lng2)) return true

        // For an edge with equal latitudes the target equals pointLng, so the strict comparison
        // below yields false.
        val slopeTarget = if (lat2 == lat1) pointLng else (lng1 + (lng2 - lng1) * (pointLat - lat1) / (lat2 - lat1))

        return pointLng < slopeTarget
    }

    override fun onTap(tapLatLong: LatLong?, layerXY: Point?, tapXY: Point?): Boolean {
        if (tapLatLong == null) return false

        if (isWithinPolygon(tapLatLong)) {
            // Without a listener the method returns false even for a hit, so the tap is not
            // consumed.
            clickListener?.let { listener ->
                listener.onPolygonClick(this, PolygonClickInfo(
                    polygon = this,
                    tapLatLong = tapLatLong,
                    layerXY = layerXY ?: Point(0.0, 0.0),
                    tapXY = tapXY ?: Point(0.0, 0.0)
                ))
                return true
            }
        }
        return false
    }
}
