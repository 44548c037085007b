/*
 * Wraps the library Marker so that any Exception thrown while drawing is caught and ignored, and
 * the marker simply does not appear that frame. Subclasses that override draw without calling
 * super get no such protection.
 */
package com.valledor.rtksurvey.mapview.component

import org.mapsforge.core.graphics.Bitmap
import org.mapsforge.core.graphics.Canvas
import org.mapsforge.core.model.BoundingBox
import org.mapsforge.core.model.LatLong
import org.mapsforge.core.model.Point
import org.mapsforge.core.model.Rotation
import org.mapsforge.map.layer.overlay.Marker

/**
 * Marker 包裹类，防止崩溃
 */
open class SafeMarker(
    latLong: LatLong?,
    bitmap: Bitmap?,
    horizontalOffset: Int,
    verticalOffset: Int
) : Marker(latLong, bitmap, horizontalOffset, verticalOffset) {

    override fun draw(
        boundingBox: BoundingBox?,
        zoomLevel: Byte,
        canvas: Canvas?,
        topLeftPoint: Point?,
        rotation: Rotation?
    ) {
        // 忽略绘制时抛出的异常
        try {
            // Only Exception is caught, so Errors still propagate.
            super.draw(boundingBox, zoomLevel, canvas, topLeftPoint, rotation)
        } catch (e: Exception) {
        }

    }


}
