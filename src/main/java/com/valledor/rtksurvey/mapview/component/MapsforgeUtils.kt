/*
 * Tests whether screen points fall on a marker's drawn icon. The bitmap size and offsets are
 * scaled by the ratio of the fractional zoom to the whole zoom level, so a zoom one level above
 * zoomLevel doubles them.
 */
package com.valledor.rtksurvey.mapview.component

import org.mapsforge.core.model.Point
import org.mapsforge.core.model.Rectangle
import org.mapsforge.map.android.view.MapView
import org.mapsforge.map.layer.overlay.Marker
import kotlin.math.max
import kotlin.math.pow

object MapsforgeUtils {

    //判断地图上某个标记的位置是否包含在某个范围
    @Synchronized
    fun contains(center: Point, point: Point?, mapView: MapView, marker: Marker): Boolean {
        val scale =
            2.0.pow(mapView.model.mapViewPosition.zoom.toDouble()) / 2.0.pow(
                mapView.model.mapViewPosition.zoomLevel.toDouble()
            )

        // Each side of the box is at least 20 pixels times the display scale factor, so small
        // icons stay easy to hit. For example, a 10-pixel bitmap at scale 1 with a factor of 2
        // still gets a 40-pixel box.
        val width = max((marker.displayModel.scaleFactor * 20f).toDouble(), marker.bitmap.width * scale)
        val height = max((20f *  marker.displayModel.scaleFactor).toDouble(), marker.bitmap.height * scale)

        val left = marker.horizontalOffset * scale + (center.x - width / 2)
        val top = marker.verticalOffset * scale + (center.y - height / 2)
        val right = marker.horizontalOffset * scale + (center.x + width / 2)
        val bottom = marker.verticalOffset * scale + (center.y + height / 2)

        val targetRectangle = Rectangle(left, top, right, bottom)
        return targetRectangle.contains(point)
    }

    //判断地图上某个标记的某个角的区域是否包含某个点
    @Synchronized
    fun containsTopRightArea(
        center: Point,
        point: Point,
        mapView: MapView,
        marker: Marker,
        areaSize: Float
    ): Boolean {
        val scale =
            2.0.pow(mapView.model.mapViewPosition.zoom.toDouble()) / 2.0.pow(
                mapView.model.mapViewPosition.zoomLevel.toDouble()
            )

        // Unlike contains, no minimum size applies here. The corner square is areaSize pixels on
        // each side, and its top-right corner sits at the icon's top-right corner.
        val width = marker.bitmap.width * scale
        val height = marker.bitmap.height * scale

        // 图标中心右上角位置
        val right = marker.horizontalOffset * scale + (center.x + width / 2)
        val top = marker.verticalOffset * scale + (center.y - height / 2)

        // 构造图标右上角的小矩形区域
        val cornerRect = Rectangle(
            right - areaSize,
            top,
            right,
            top + areaSize
        )

        return cornerRect.contains(point)
    }
}
