package com.valledor.rtksurvey.mapview.component

import org.oscim.core.Point
import org.oscim.layers.marker.MarkerInterface
import org.oscim.map.Map

/**
 * Both checks assume the marker bitmap is anchored at its bottom-centre point.
 */
object MapsforgeVtmUtils {

    /**
     * 判断点击区域是否落在 Bitmap 的矩形区域内
     * @param touchX 点击的 X 坐标
     * @param touchY 点击的 Y 坐标
     * @param bitmapWidth Bitmap 的宽度
     * @param bitmapHeight Bitmap 的高度
     */
    fun contains(
        map: Map,
        markerItem: MarkerInterface,
        touchX: Float,
        touchY: Float,
        bitmapWidth: Int,
        bitmapHeight: Int
    ): Boolean {
        // 获取实际屏幕坐标
        val screenPoint = Point()
        map.viewport().toScreenPoint(markerItem.point, screenPoint)

        // 地图中心坐标
        val center = map.width / 2f
        val centerVertical = map.height / 2f

        // 计算标记锚点（Bitmap 底边中点）在屏幕上的位置
        val actualX = center + screenPoint.x
        val actualY = centerVertical + screenPoint.y

        // 计算左上角和右下角的坐标
        val left = actualX - bitmapWidth / 2
        // bitmapWidth / 2 is integer division: a width of 45 gives ±22, so the box is 44 wide. The
        // box runs bitmapHeight upward from the anchor, and its edges are inclusive.
        val top = actualY - bitmapHeight
        val right = actualX + bitmapWidth / 2
        val bottom = actualY

        // 判断点击是否在这个矩形区域内
        return touchX >= left && touchX <= right &&
                touchY >= top && touchY <= bottom
    }

    /**
     * 判断点击区域是否落在 Bitmap 的右上方正方形区域内
     * @param touchX 点击的 X 坐标
     * @param touchY 点击的 Y 坐标
     * @param bitmapWidth Bitmap 的宽度
     * @param bitmapHeight Bitmap 的高度
     * @param areaSize 判断区域边长
     */
    fun containsTopRightArea(
        map: Map,
        markerItem: MarkerInterface,
        touchX: Float,
        touchY: Float,
        bitmapWidth: Int,
        bitmapHeight: Int,
        areaSize: Float,  // 正方形的高度与宽度相同
    ): Boolean {
        // 获取实际屏幕坐标
        val screenPoint = Point()
        map.viewport().toScreenPoint(markerItem.point, screenPoint)

        // 地图中心坐标
        val centerHorizontal = map.width / 2f
        val centerVertical = map.height / 2f

        // 计算标记锚点（Bitmap 底边中点）在屏幕上的位置
        val actualX = centerHorizontal + screenPoint.x
        val actualY = centerVertical + screenPoint.y

        // 正方形的上边；且高度等于宽度
        val squareTop = actualY - bitmapHeight
        // The square hangs from the bitmap's top-right corner. For an anchor at (500, 900), a
        // 60×80 bitmap and areaSize 24, it spans x 506..530 and y 820..844.
        val squareBottom = squareTop + areaSize

        // 正方形的右边边缘，与 Bitmap 右边对齐
        val squareRight = actualX + bitmapWidth / 2
        val squareLeft = squareRight - areaSize

        // 判断点击是否在正方形区域内
        return touchX >= squareLeft && touchX <= squareRight &&
                touchY >= squareTop && touchY <= squareBottom
    }

}
