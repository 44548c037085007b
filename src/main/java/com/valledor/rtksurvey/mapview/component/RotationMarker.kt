/*
 * Draws the marker bitmap turned by its own angle while undoing the map's rotation, so the image
 * keeps a screen-relative heading as the map turns. Setting rotation stores the angle and asks for
 * a redraw. Each draw first checks its inputs, then projects the position to world pixels at the
 * zoom level and places the bitmap box relative to the canvas origin. It skips drawing when that
 * box misses the canvas. It then rotates the canvas around the marker point, draws, and undoes
 * both rotations in reverse order.
 */
package com.valledor.rtksurvey.mapview.component

import org.mapsforge.core.graphics.Bitmap
import org.mapsforge.core.graphics.Canvas
import org.mapsforge.core.model.BoundingBox
import org.mapsforge.core.model.LatLong
import org.mapsforge.core.model.Point
import org.mapsforge.core.model.Rectangle
import org.mapsforge.core.model.Rotation
import org.mapsforge.core.util.MercatorProjection

/**
 * 可旋转的标记类，继承自SafeMarker，重写了draw方法
 * 增加了设置旋转角度的属性
 */
class RotationMarker(
    latLong: LatLong,
    bitmap: Bitmap,
    horizontalOffset: Int,
    verticalOffset: Int
) : SafeMarker(latLong, bitmap, horizontalOffset, verticalOffset) {

    /**
     * 标记自身的旋转角度，设置时对360取余并请求重绘
     */
    var rotation: Float = 0.0f
        set(value) {
            // Kotlin's % keeps the sign, so 370 becomes 10 and -370 becomes -10, leaving the angle
            // in (-360, 360).
            field = value % 360
            // Without this, a new angle would only show when something else redraws the layer.
            requestRedraw()
        }

    /**
     * draw 方法的目的是将标记绘制到画布上，以显示在地图界面上
     * [boundingBox]：地图的可视区域,[zoomLevel]:当前地图的缩放级别
     * [canvas]:绘制的画布，[topLeftPoint]：地图画布的左上角坐标,[mapRotation]:地图的旋转角度
     */
    override fun draw(
        boundingBox: BoundingBox?,
        zoomLevel: Byte,
        canvas: Canvas?,
        topLeftPoint: Point?,
        mapRotation: Rotation?
    ) {
        // 检查是否有不正确的参数或者点不可见
        if (boundingBox == null || canvas == null || topLeftPoint == null || mapRotation == null
            || latLong == null || bitmap == null || bitmap.isDestroyed
            || latLong.latitude < -90 || latLong.latitude > 90
            || latLong.longitude < -180 || latLong.longitude > 180
        ) {
            // Any missing argument, destroyed bitmap or out-of-range coordinate ends the draw
            // quietly instead of projecting a bad point.
            return
        }

        // 计算标记在地图上的位置
        val mapSize = MercatorProjection.getMapSize(zoomLevel, displayModel.tileSize)
        // These are pixel positions in the whole world map at this zoom, where mapSize is the tile
        // size shifted left by the zoom level (for example, 256 at zoom 2 gives 1024).
        val pointX = MercatorProjection.longitudeToPixelX(latLong.longitude, mapSize)
        val pointY = MercatorProjection.latitudeToPixelY(latLong.latitude, mapSize)

        // 检查计算结果是否有效
        if (pointX.isNaN() || pointY.isNaN() || pointX.isInfinite() || pointY.isInfinite()) {
            // Bad projection results would otherwise produce meaningless canvas coordinates.
            return
        }

        // 计算绘制标记所需的边界坐标
        val halfBitmapWidth = bitmap.width / 2
        // Integer division rounds odd sizes down, so a 25-pixel-wide bitmap is shifted 12 pixels
        // left to centre it on the point before the offsets apply.
        val halfBitmapHeight = bitmap.height / 2
        val minX =
            (pointX - topLeftPoint.x - halfBitmapWidth + horizontalOffset).toInt()
                .coerceIn(Int.MIN_VALUE, Int.MAX_VALUE)
        val minY =
            (pointY - topLeftPoint.y - halfBitmapHeight + verticalOffset).toInt()
                .coerceIn(Int.MIN_VALUE, Int.MAX_VALUE)
        val maxX = (minX + bitmap.width).coerceIn(Int.MIN_VALUE, Int.MAX_VALUE)
        val maxY = (minY + bitmap.height).coerceIn(Int.MIN_VALUE, Int.MAX_VALUE)

        // 检查边界有效性
        if (minX >= maxX || minY >= maxY) {
            // A bitmap with zero width or height makes min equal max, so there is nothing to draw.
            return
        }

        // 检查标记是否在画布区域内
        val canvasRectangle = Rectangle(0.0, 0.0, canvas.width.toDouble(), canvas.height.toDouble())
        val markerRectangle = Rectangle(
            minX.toDouble(),
            minY.toDouble(),
            maxX.toDouble(),
            maxY.toDouble()
        )

        // The test uses the box before any rotation.
        if (!canvasRectangle.intersects(markerRectangle)) {
            return
        }

        // The pivot is the projected point without the offsets, so an offset bitmap swings around
        // the geographic point rather than its own centre.
        val pivotX = (pointX - topLeftPoint.x).toFloat()
        val pivotY = (pointY - topLeftPoint.y).toFloat()

        // 旋转画布后再绘制，以标记所在位置为旋转中心
        if (mapRotation.degrees != 0f) canvas.rotate(
            Rotation(
                -mapRotation.degrees,
                pivotX,
                pivotY
            )
        ) //逆时针抵消地图自身旋转

        // This turn is applied after the map rotation is cancelled, so the angle is measured
        // against the screen.
        if (rotation != 0f) canvas.rotate(Rotation(rotation, pivotX, pivotY)) //旋转
        // 绘制新的位图
        canvas.drawBitmap(bitmap!!, minX.toDouble().toInt(), minY.toDouble().toInt())

        // 绘制完成后将画布旋转回去
        if (rotation != 0f) canvas.rotate(Rotation(-rotation, pivotX, pivotY))

        // The rotations are undone in reverse order so the canvas is back in its prior state for
        // later layers.
        if (mapRotation.degrees != 0f) canvas.rotate(
            Rotation(
                mapRotation.degrees,
                pivotX,
                pivotY
            )
        ) //旋转回来
    }


}
