/*
 * Shows a compass image in a screen corner of a VTM map, rotating the pixels on the CPU rather
 * than in GL. The drawable and the target size are fixed at construction, where a VTM bitmap and
 * canvas are created and bound to a thin BitmapRenderer subclass. On each Map.UPDATE_EVENT,
 * drawCompass draws the drawable, rotated about its center, into a new Android bitmap. That bitmap
 * is converted through PNG into an AndroidBitmap and drawn onto the shared VTM canvas, and the
 * renderer is then told the bitmap changed.
 */
package com.valledor.rtksurvey.mapview.component

import androidx.core.content.ContextCompat

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

import com.valledor.rtksurvey.utils.ImageUtils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

import org.oscim.android.canvas.AndroidBitmap
import org.oscim.backend.CanvasAdapter
import org.oscim.backend.canvas.Bitmap
import org.oscim.backend.canvas.Canvas
import org.oscim.core.MapPosition
import org.oscim.event.Event
import org.oscim.layers.Layer
import org.oscim.map.Map
import org.oscim.renderer.BitmapRenderer
import org.oscim.renderer.GLState
import org.oscim.renderer.GLViewport

class MapsforgeVtmCompassLayer2(
    map: Map,
    private val context: Context,
    private val compassResourceId: Int,
    private val width: Int? = null,
    private val height: Int? = null
) : Layer(map), Map.UpdateListener {

    /**
     * Declared before the init block, so it is already loaded when init derives the bitmap size
     * from it.
     */
    private val drawable: Drawable = loadDrawable()
    private val finalWidth: Int
    private val finalHeight: Int
    private val compassBitmap: Bitmap
    private val compassCanvas: Canvas
    private val compassRenderer: CompassRenderer


    init {

        val size = getDrawableSize(drawable)
        finalWidth = size.first
        finalHeight = size.second

        // 初始化 Bitmap 和 Canvas
        compassBitmap = CanvasAdapter.newBitmap(finalWidth, finalHeight, 0)
        compassCanvas = CanvasAdapter.newCanvas()
        compassCanvas.setBitmap(compassBitmap)

        compassRenderer = CompassRenderer()
        mRenderer = compassRenderer
        compassRenderer.setBitmap(compassBitmap, finalWidth, finalHeight)
    }

    override fun getRenderer(): BitmapRenderer = compassRenderer

    private fun drawCompass(bearing: Float) {

        val androidBitmap = android.graphics.Bitmap.createBitmap(
            finalWidth,
            finalHeight,
            android.graphics.Bitmap.Config.ARGB_8888
        )
        val androidCanvas = android.graphics.Canvas(androidBitmap)
        // 清空背景
        androidCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val matrix = Matrix().apply {
            // 从中心点旋转
            setRotate(-bearing, finalWidth / 2f, finalHeight / 2f)
        }

        // 计算缩放
        val scaleX = finalWidth.toFloat() / drawable.intrinsicWidth
        val scaleY = finalHeight.toFloat() / drawable.intrinsicHeight
        // The smaller factor fits the whole drawable inside the bitmap. For 64x128 and a 100x100
        // drawable, scale = min(0.64, 1.28) = 0.64, giving a 64x64 image with offsetX = 0 and
        // offsetY = (128 - 64) / 2 = 32.
        val scale = minOf(scaleX, scaleY)

        // preScale applies the scale before the rotation, so the drawable is first shrunk and then
        // turned about the center given in final pixels.
        matrix.preScale(scale, scale)
        androidCanvas.setMatrix(matrix)
        // 居中偏移
        val offsetX = (finalWidth - drawable.intrinsicWidth * scale) / 2f
        val offsetY = (finalHeight - drawable.intrinsicHeight * scale) / 2f
        // 绘制
        drawable.setBounds(
            (offsetX / scale).toInt(),
            (offsetY / scale).toInt(),
            (offsetX / scale + drawable.intrinsicWidth).toInt(),
            (offsetY / scale + drawable.intrinsicHeight).toInt()
        )
        drawable.draw(androidCanvas)

        // 转换并更新
        val outputStream = ByteArrayOutputStream()
        androidBitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, outputStream)
        val divoovBitmap =
            AndroidBitmap(ByteArrayInputStream(outputStream.toByteArray()))

        // The shared VTM bitmap is filled with transparent before the new frame is drawn over it
        // at the origin, and updateBitmap tells the renderer the contents changed.
        compassCanvas.fillColor(Color.TRANSPARENT)
        compassCanvas.drawBitmap(divoovBitmap, 0f, 0f)
        compassRenderer.updateBitmap()
    }

    private fun getDrawableSize(drawable: Drawable): Pair<Int, Int> {
        val resourceWidth = drawable.intrinsicWidth
        val resourceHeight = drawable.intrinsicHeight

        return when {
            // Both width and height provided - use as is
            width != null && height != null -> width to height

            // Only width provided - calculate height maintaining aspect ratio
            width != null -> {
                val aspectRatio = resourceHeight.toFloat() / resourceWidth
                width to (width * aspectRatio).toInt()
            }

            // Only height provided - calculate width maintaining aspect ratio
            height != null -> {
                val aspectRatio = resourceWidth.toFloat() / resourceHeight
                (height * aspectRatio).toInt() to height
            }

            // Neither provided - use original size
            else -> resourceWidth to resourceHeight
        }
    }

    private fun loadDrawable(): Drawable {
        val resourceName =  context.resources.getResourceEntryName(compassResourceId)
        return ImageUtils.loadSvgFromRaw(context, resourceName)
            ?: ContextCompat.getDrawable(context, compassResourceId)
            ?: throw IllegalArgumentException("Cannot load resource: $compassResourceId")
    }

    /**
     * Only Map.UPDATE_EVENT redraws; MOVE_EVENT, ROTATE_EVENT and the other events are ignored
     * here.
     */
    override fun onMapEvent(event: Event, mapPosition: MapPosition) {
        if (event == Map.UPDATE_EVENT) {
            drawCompass(mapPosition.bearing)
        }
    }

    /**
     * Turns off depth and stencil tests before the default bitmap drawing, so that test state left
     * by earlier layers does not affect the overlay.
     */
    class CompassRenderer : BitmapRenderer() {
        override fun render(v: GLViewport) {
            GLState.test(false, false)
            super.render(v)
        }
    }
}
