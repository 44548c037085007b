package com.valledor.rtksurvey.mapview.component

import org.locationtech.jts.geom.Polygon
import org.oscim.core.GeoPoint
import org.oscim.core.Point
import org.oscim.core.PointF
import org.oscim.layers.vector.geometries.Drawable
import org.oscim.map.Map

object MapsforgeVtmPolygonHitDetector {

    /**
     * 射线法判断点是否在多边形内
     *
     * @param x 点的 X 坐标
     * @param y 点的 Y 坐标
     * @param polygon 多边形坐标列表
     * @return 点是否在多边形内
     */
    private fun isPointInPolygon(x: Float, y: Float, polygon: List<PointF>): Boolean {
        // j trails i and starts at the last vertex, so the first edge checked closes the ring.
        var j = polygon.size - 1
        var oddNodes = false

        for (i in 0 until polygon.size) {
            val xi = polygon[i].x
            val yi = polygon[i].y
            val xj = polygon[j].x
            val yj = polygon[j].y
            // Even-odd crossing test. The edge must straddle the horizontal line at y, which also
            // keeps yj - yi nonzero. The crossing must lie to the right of x.
            if (((yi > y) != (yj > y)) && (x < (xj - xi) * (y - yi) / (yj - yi) + xi)) {
                oddNodes = !oddNodes
            }
            j = i
        }
        return oddNodes
    }

    /**
     * 判断点击位置是否在多边形内
     *
     * @param map VTM 地图对象
     * @param x 点击位置的 X 屏幕坐标
     * @param y 点击位置的 Y 屏幕坐标
     * @param tmpDrawables 待检测的 Drawable 列表
     * @return 是否命中多边形
     */
    fun contains(map: Map, x: Float, y: Float, tmpDrawables: List<Drawable>): Boolean {
        tmpDrawables.forEach { polyDrawable ->
            val geometry = polyDrawable.geometry
            if (geometry is Polygon) {
                // Only the exterior ring is tested, so a click inside a hole still counts as a
                // hit.
                val vertexList = geometry.exteriorRing.coordinateSequence

                val screenVertices = vertexList.toCoordinateArray()
                    .map { vertex ->
                        val geoPoint = GeoPoint(vertex.y, vertex.x) // 注意：lat = y, lon = x
                        val screenPoint = Point()
                        map.viewport().toScreenPoint(geoPoint, screenPoint)

                        // toScreenPoint gives offsets from the map centre. Adding half the view
                        // size moves them into touch coordinates, e.g. width 1080 and x = -40
                        // gives 500.
                        val offsetX = map.width / 2f + screenPoint.x
                        val offsetY = map.height / 2f + screenPoint.y
                        PointF(offsetX.toFloat(), offsetY.toFloat())
                    }

                // 判断点击是否在当前多边形内部
                if (isPointInPolygon(x, y, screenVertices)) {
                    // The first polygon that contains the point ends the search.
                    return true
                }
            }
        }
        return false
    }

}
