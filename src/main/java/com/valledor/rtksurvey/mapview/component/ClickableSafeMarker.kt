/*
 * Makes a marker report taps that land on its bitmap. onTap needs both the marker's and the tap's
 * pixel positions. It builds the bitmap's rectangle around the marker position, shifted by the
 * marker offsets, and tests the tap against it. Only a hit with a listener set reaches the
 * listener and consumes the tap.
 */
package com.valledor.rtksurvey.mapview.component

import org.mapsforge.core.graphics.Bitmap
import org.mapsforge.core.model.LatLong
import org.mapsforge.core.model.Point
import org.mapsforge.core.model.Rectangle

/**
 * Enhanced SafeMarker that supports onTap detection with accurate bitmap bounds checking
 */
open class ClickableSafeMarker(
    latLong: LatLong?,
    bitmap: Bitmap?,
    horizontalOffset: Int,
    verticalOffset: Int
) : SafeMarker(latLong, bitmap, horizontalOffset, verticalOffset) {

    data class MarkerClickInfo(
        val marker: ClickableSafeMarker,
        val tapLatLong: LatLong,
        val layerXY: Point,
        val tapXY: Point
    )

    interface OnMarkerClickListener {
        fun onMarkerClick(marker: ClickableSafeMarker, info: MarkerClickInfo)
    }

    /**
     * At most one listener is held; either setter replaces it.
     */
    private var clickListener: OnMarkerClickListener? = null

    fun setOnMarkerClickListener(listener: OnMarkerClickListener) {
        this.clickListener = listener
    }

    // 支持Kotlin lambda
    fun setOnMarkerClickListener(listener: (ClickableSafeMarker, MarkerClickInfo) -> Unit) {
        this.clickListener = object : OnMarkerClickListener {
            override fun onMarkerClick(marker: ClickableSafeMarker, info: MarkerClickInfo) {
                listener(marker, info)
            }
        }
    }

    /**
     * 获取正确的边界矩形。
     * 核心逻辑：
     * 1. 中心点：layerXY (地图上的像素位置)
     * 2. 偏移量：horizontalOffset, verticalOffset (图标相对于中心的像素偏移)
     * 3. 位图尺寸：bitmap.width, bitmap.height
     */
    private fun getBitmapRectangle(center: Point): Rectangle {
        val bmp = this.bitmap ?: return Rectangle(0.0, 0.0, 0.0, 0.0)

        // 计算左上角坐标
        // 逻辑：中心坐标 - (宽度/2) + 水平偏移
        val left = center.x - (bmp.width.toDouble() / 2) + this.horizontalOffset
        // For example, center (100,100), a 20×30 bitmap and offsets (0,-15) give left 90, top 70,
        // right 110 and bottom 100, so the icon sits above the anchor.
        val top = center.y - (bmp.height.toDouble() / 2) + this.verticalOffset

        // 计算右下角坐标
        val right = center.x + (bmp.width.toDouble() / 2) + this.horizontalOffset
        val bottom = center.y + (bmp.height.toDouble() / 2) + this.verticalOffset

        return Rectangle(left, top, right, bottom)
    }

    /**
     * 判断点击位置是否在marker的位图范围内
     */
    private fun isWithinMarker(layerXY: Point, tapXY: Point): Boolean {
        // layerXY and tapXY must be in the same pixel space, because the rectangle is built around
        // one and tested against the other.
        val rect = getBitmapRectangle(layerXY)
        
        // 直接检查点击点是否在矩形内
        return rect.contains(tapXY)
    }

    override fun onTap(tapLatLong: LatLong?, layerXY: Point?, tapXY: Point?): Boolean {
        // 确保点击事件有效
        if (tapLatLong == null || layerXY == null || tapXY == null) return false
        
        // Null pixel points reject the tap instead of falling back to (0,0), because the hit test
        // needs both points.
        if (isWithinMarker(layerXY, tapXY)) {
            clickListener?.let { listener ->
                listener.onMarkerClick(this, MarkerClickInfo(
                    marker = this,
                    tapLatLong = tapLatLong,
                    layerXY = layerXY,
                    tapXY = tapXY
                ))
                // A hit with no listener falls through to false, leaving the tap unconsumed.
                return true
            }
        }
        return false
    }
}
