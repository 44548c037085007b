/*
 * Converts a screen pixel to latitude and longitude in doubles, using private copies of the map
 * position and the inverse projection matrix that the caller supplies. A ray is cast through the
 * pixel, cut with the map plane, and the hit point is turned into Mercator and then geographic
 * coordinates. width, height and both setters must be filled before fromScreenPoint2 is called.
 */
package com.valledor.rtksurvey.mapview.component

import org.oscim.core.MapPosition
import org.oscim.core.MercatorProjection
import org.oscim.core.Tile
import org.oscim.renderer.GLMatrix

/**
 * 屏幕坐标转经纬度（双精度）：用地图位置和反投影矩阵的副本计算，结果不经过 GeoPoint 的 1e-6 取整
 */
class HighPrecisionViewport {

    /**
     * Both must be non-zero, because they divide the screen coordinates.
     */
    var width: Int = 0
    var height: Int = 0

    /**
     * Copies are held so that later changes to the caller's objects do not alter a conversion.
     */
    private val mapPosition = MapPosition()
    private val unprojMatrix = GLMatrix()

    fun setMapPosition(position: MapPosition) {
        mapPosition.copy(position)
    }

    fun setUnprojMatrix(matrix: GLMatrix) {
        unprojMatrix.copy(matrix)
    }

    /**
     * 屏幕点 (x, y) 对应的 (纬度, 经度)
     */
    fun fromScreenPoint2(x: Float, y: Float): Pair<Double, Double> {
        // 屏幕坐标 -> 标准化设备坐标
        val ndcX = (2.0 * x / width - 1.0).toFloat()
        // For example, with width 1080 and height 1920, the point (540, 0) gives NDC (0, 1), which
        // is the top centre. y is flipped because screen y grows downward.
        val ndcY = (1.0 - 2.0 * y / height).toFloat()
        val near = floatArrayOf(ndcX, ndcY, -1f)
        val far = floatArrayOf(ndcX, ndcY, 1f)
        // prj transforms each array in place, so near and far now hold map-space points on the
        // near and far planes.
        unprojMatrix.prj(near)
        unprojMatrix.prj(far)

        // 视线与地图平面 z = 0 的交点，单位为相对地图中心的像素
        val t = near[2].toDouble() / (near[2] - far[2])
        // t is the fraction along the near-to-far segment where z reaches 0. For example, near z 2
        // and far z -6 give t 0.25.
        val dx = near[0] + t * (far[0] - near[0])
        val dy = near[1] + t * (far[1] - near[1])

        // 像素偏移 -> 墨卡托坐标 (0..1)
        val worldSize = mapPosition.scale * Tile.SIZE
        // worldSize is the full map width in pixels at this scale. For example, scale 4 and
        // Tile.SIZE 256 give 1024, so dx 512 moves mx by 0.5.
        var mx = mapPosition.x + dx / worldSize
        // Latitude has no wrap, so y is clamped to the map's top and bottom edges.
        val my = (mapPosition.y + dy / worldSize).coerceIn(0.0, 1.0)
        // Longitude wraps, so for example mx 1.2 becomes 0.2 and -0.1 becomes 0.9.
        while (mx > 1) mx -= 1.0
        while (mx < 0) mx += 1.0

        return Pair(MercatorProjection.toLatitude(my), MercatorProjection.toLongitude(mx))
    }
}
