/*
 * Serves one raw image resource as the picture for every map tile. On the first tile query, the
 * resource is loaded as a drawable, drawn center-cropped at the target size, encoded to PNG and
 * decoded back to an ARGB_8888 bitmap, which a lazy holder keeps. Each later query scales that
 * shared bitmap to cover a square tile and hands the result to the sink. close() swaps in a fresh
 * lazy holder, so the next query decodes the resource again.
 */
package com.valledor.rtksurvey.mapview.component

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.valledor.rtksurvey.utils.ImageUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.oscim.android.canvas.AndroidBitmap
import org.oscim.layers.tile.MapTile
import org.oscim.tiling.ITileDataSink
import org.oscim.tiling.ITileDataSource
import org.oscim.tiling.QueryResult
import org.oscim.tiling.TileSource

class ImageTileSource(
    private val context: Context,
    private val rawResourceId: Int,
    private val width: Int? = null,
    private val height: Int? = null
) : TileSource() {
    /**
     * Decoded on first use, and then shared by every tile query until the source is closed.
     */
    @Volatile
    private var bitmapHolder: Lazy<Bitmap> = lazy { createBitmapFromResource() }
    private val bitmap: Bitmap get() = bitmapHolder.value
    /**
     * The zoom range is 0 to 30, and tile coordinates are never read, so every zoom level and
     * position gets the same image.
     */
    init { mZoomMin = 0; mZoomMax = 30 }

    override fun getDataSource(): ITileDataSource = object : ITileDataSource {
        override fun query(tile: MapTile, sink: ITileDataSink) {
            val tileSize = this@ImageTileSource.tileSize
            val bitmap = this@ImageTileSource.bitmap
            val output = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888)
            Canvas(output).apply {
                val paint = Paint().apply { isFilterBitmap = true; isAntiAlias = true }
                // Taking the larger ratio makes the image cover the whole tile and crop the
                // overflow. For example, a 256 tile and a 512x256 bitmap give ratios 0.5 and 1.0,
                // so the scale is 1.0 and the x offset is (256-512)/2 = -128, trimming 128 px from
                // each side.
                val scale = maxOf(tileSize.toFloat() / bitmap.width, tileSize.toFloat() / bitmap.height)
                val matrix = Matrix().apply {
                    setScale(scale, scale)
                    postTranslate((tileSize - bitmap.width * scale) / 2f, (tileSize - bitmap.height * scale) / 2f)
                }
                drawBitmap(bitmap, matrix, paint)
            }
            sink.setTileImage(AndroidBitmap(output))
            sink.completed(QueryResult.SUCCESS)
        }
        override fun cancel() {}
        override fun dispose() {}
    }

    override fun open(): OpenResult = OpenResult.SUCCESS
    /**
     * Replacing the holder is the only reset step, and the new holder stays undecoded until a
     * query reads it.
     */
    override fun close() { bitmapHolder = lazy { createBitmapFromResource() } }

    private fun createBitmapFromResource(): Bitmap {
        val resName = context.resources.getResourceEntryName(rawResourceId)
        // The resource entry name is tried through ImageUtils first, then the resource id through
        // ContextCompat; if both return null, it throws.
        val drawable = ImageUtils.loadPngFromRaw(context, resName)
            ?: ContextCompat.getDrawable(context, rawResourceId)
            ?: throw IllegalArgumentException("Cannot load resource: $rawResourceId")

        val (targetWidth, targetHeight) = getDrawableSize(drawable)
        // The drawable is rendered at the target size and then passed through a lossless PNG round
        // trip so that BitmapFactory decodes it with the chosen config.
        val inputStream = drawableToInputStream(drawable, targetWidth, targetHeight)
        val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.ARGB_8888 }
        return BitmapFactory.decodeStream(inputStream, null, options)
            ?: throw IllegalStateException("Failed to create bitmap from resource")
    }

    private fun drawableToInputStream(
        drawable: Drawable, width: Int, height: Int
    ): ByteArrayInputStream = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).let { bmp ->
        Canvas(bmp).apply {
            val dBounds = drawable.copyBounds()
            // Uses the same cover scaling as the tile query, applied here to the drawable's
            // intrinsic size.
            val scale = maxOf(width.toFloat() / drawable.intrinsicWidth, height.toFloat() / drawable.intrinsicHeight)
            val xOffset = (width - drawable.intrinsicWidth * scale) / 2f
            val yOffset = (height - drawable.intrinsicHeight * scale) / 2f
            save()
            translate(xOffset, yOffset)
            this.scale(scale, scale)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(this)
            restore()
            // Restores the bounds the drawable had before drawing, since setBounds above changed
            // them.
            drawable.bounds = dBounds
        }
        ByteArrayOutputStream().also { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray().inputStream()
    }

    private fun getDrawableSize(drawable: Drawable): Pair<Int, Int> {
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        return when {
            width == null && height == null -> intrinsicWidth to intrinsicHeight
            // With only a width, height follows the intrinsic aspect ratio; for example, width 200
            // and intrinsic 400x300 give height 150.
            height == null -> width!! to (width * (intrinsicHeight.toFloat() / intrinsicWidth)).toInt()
            width == null -> (height * (intrinsicWidth.toFloat() / intrinsicHeight)).toInt() to height
            else -> width to height
        }
    }
}
