/*
 * Draws a compass icon over a Mapsforge map by overriding the draw hook of FpsCounter. On the
 * first draw the icon is loaded, first as an SVG from raw resources by entry name and otherwise as
 * an ordinary drawable. It is then rasterized to PNG bytes and wrapped as a Mapsforge
 * ResourceBitmap. Every draw places the bitmap in the chosen corner, inset by the margins, and
 * rotates it about its centre by the map's rotation. setPosition and setMargins only change fields
 * that the next draw reads; neither forces a redraw.
 */
package com.valledor.rtksurvey.mapview.component

import android.content.Context
import android.graphics.Bitmap as AndroidBitmap
import android.graphics.Canvas as AndroidCanvas
import android.graphics.drawable.Drawable
import com.valledor.rtksurvey.utils.ImageUtils
import androidx.core.content.ContextCompat
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlin.math.max
import org.mapsforge.core.graphics.Canvas
import org.mapsforge.core.graphics.GraphicContext
import org.mapsforge.core.graphics.GraphicFactory
import org.mapsforge.core.graphics.ResourceBitmap
import org.mapsforge.map.model.DisplayModel
import org.mapsforge.map.view.FpsCounter
import org.mapsforge.map.view.MapView

/**
 * Passing width alone or height alone keeps the icon's aspect ratio; passing both sets the exact
 * size.
 */
class MapsforgeCompass(
    private val context: Context,
    private val map: MapView,
    private val factory: GraphicFactory,
    private val model: DisplayModel,
    private val compassResourceId: Int, // Can be SVG (raw) or Drawable
    private val width: Int? = null, // Optional width
    private val height: Int? = null // Optional height
) : FpsCounter(
    factory,
    model
) {
    enum class Position {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    data class Margins(
        var top: Int = 0,
        var right: Int = 0,
        var bottom: Int = 0,
        var left: Int = 0
    )

    /**
     * Built on first access in draw. If loading throws, Kotlin's lazy rethrows from that draw and
     * retries on the next access.
     */
    private val bitmap by lazy { createBitmapFromResource() }
    /**
     * One matrix reused across draws; draw resets it each time so transforms never accumulate.
     */
    private val matrix = factory.createMatrix()
    private var position = Position.TOP_RIGHT
    private val margins = Margins()

    private fun createBitmapFromResource(): ResourceBitmap {
        // First try to load as SVG from raw
        val resourceName = context.resources.getResourceEntryName(compassResourceId)
        // A null result here sends loading to the drawable fallback below.
        val svgDrawable = ImageUtils.loadSvgFromRaw(context, resourceName)

        // Throws IllegalArgumentException when neither the SVG nor the drawable can be loaded.
        val drawable = svgDrawable ?: run {
            // If SVG loading fails, try as regular drawable
            ContextCompat.getDrawable(context, compassResourceId)
                ?: throw IllegalArgumentException("Cannot load resource: $compassResourceId")
        }

        // Determine size
        val (targetWidth, targetHeight) = getDrawableSize(drawable)

        // Convert to InputStream for Mapsforge
        val inputStream = drawableToInputStream(drawable, targetWidth, targetHeight)

        // Create Mapsforge bitmap
        return factory.createResourceBitmap(
            inputStream,
            1.0f,
            targetWidth,
            targetHeight,
            100,
            compassResourceId
        )
    }

    /**
     * Scales with max, so the icon covers the target and any overflow is cropped evenly. For
     * example, 48x24 into 32x32 gives scale max(0.667, 1.333) = 1.333, a drawn size of 64x32, dx =
     * -16 and dy = 0.
     */
    private fun drawableToInputStream(drawable: Drawable, width: Int, height: Int): ByteArrayInputStream {
        val bitmap = AndroidBitmap.createBitmap(width, height, AndroidBitmap.Config.ARGB_8888)
        val canvas = AndroidCanvas(bitmap)
        // Bounds are saved here and restored after drawing, so the drawable is left with the
        // bounds it had before this call.
        val originalBounds = drawable.copyBounds()

        // 计算缩放比例，使图标适应目标尺寸
        val scale = max(
            width.toFloat() / drawable.intrinsicWidth,
            height.toFloat() / drawable.intrinsicHeight
        )

        // 计算居中偏移量
        val dx = (width - drawable.intrinsicWidth * scale) / 2
        val dy = (height - drawable.intrinsicHeight * scale) / 2

        // 绘制缩放后的图标
        canvas.save()
        canvas.translate(dx, dy)
        canvas.scale(scale, scale)
        drawable.setBounds(
            0,
            0,
            drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )
        drawable.draw(canvas)
        canvas.restore()
        drawable.bounds = originalBounds

        // Convert to InputStream
        val outputStream = ByteArrayOutputStream()
        // PNG keeps the alpha channel; the quality argument of 100 does not affect lossless PNG
        // output.
        bitmap.compress(AndroidBitmap.CompressFormat.PNG, 100, outputStream)
        return ByteArrayInputStream(outputStream.toByteArray())
    }

    /**
     * The missing side is derived from the intrinsic aspect ratio. For example, width 64 with an
     * intrinsic size of 48x24 gives 64 x (64 × 24 / 48) = 64x32.
     */
    private fun getDrawableSize(drawable: Drawable): Pair<Int, Int> {
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight

        return when {
            width == null && height == null -> Pair(intrinsicWidth, intrinsicHeight)
            height == null -> {
                // Reached only when width is non-null, because the first branch handles both sides
                // being null.
                Pair(width!!, (width * (intrinsicHeight.toFloat() / intrinsicWidth)).toInt())
            }

            width == null -> {
                Pair((height * (intrinsicWidth.toFloat() / intrinsicHeight)).toInt(), height)
            }

            else -> Pair(width, height)
        }
    }

    override fun draw(graphicContext: GraphicContext) {
        // Returning here before bitmap is touched means a hidden compass never triggers resource
        // loading.
        if (!isVisible()) return

        val canvas = graphicContext as Canvas
        val canvasWidth = canvas.width
        val canvasHeight = canvas.height
        val (left, top) = when (position) {
            Position.TOP_LEFT -> Pair(margins.left, margins.top)
            // Right-aligned corners subtract the bitmap width and the right margin. For example,
            // canvas width 1080, bitmap 96 and margin 24 give left = 960.
            Position.TOP_RIGHT -> Pair(
                canvasWidth - bitmap.width - margins.right,
                margins.top
            )

            Position.BOTTOM_LEFT -> Pair(
                margins.left,
                canvasHeight - bitmap.height - margins.bottom
            )

            Position.BOTTOM_RIGHT -> Pair(
                canvasWidth - bitmap.width - margins.right,
                canvasHeight - bitmap.height - margins.bottom
            )
        }

        // Reset comes first, then translate, then rotate, so the rotation pivot is the icon's
        // centre at its placed position.
        matrix.reset()
        matrix.translate(left.toFloat(), top.toFloat())
        // Converts map rotation from degrees to radians; the icon turns with the same sign as the
        // map.
        matrix.rotate(
            map.mapRotation.degrees * (Math.PI.toFloat() / 180),
            bitmap.width / 2f, // 使用图标的实际宽度
            bitmap.height / 2f // 使用图标的实际高度
        )
        canvas.drawBitmap(bitmap, matrix)
    }

    /**
     * Any side left out is reset to 0, not kept, so pass all four sides to change only one.
     */
    fun setMargins(
        top: Int = 0,
        right: Int = 0,
        bottom: Int = 0,
        left: Int = 0
    ) {
        this.margins.top = top
        this.margins.right = right
        this.margins.bottom = bottom
        this.margins.left = left
    }

    fun setPosition(position: Position) {
        this.position = position
    }
}
