/*
 * A Mapsforge layer that fills every visible tile slot with the same raw-resource image, scaled to
 * the tile size. The bitmap is decoded once, on the first draw, and then kept, and one matrix is
 * reused for every tile. Each draw works out tile positions from the bounding box and zoom, then
 * clips, positions, scales and draws the image for each tile.
 */
package com.valledor.rtksurvey.mapview.component

import android.content.Context
import android.util.Log
import org.mapsforge.core.graphics.Canvas
import org.mapsforge.core.graphics.GraphicFactory
import org.mapsforge.core.graphics.Matrix
import org.mapsforge.core.graphics.TileBitmap
import org.mapsforge.core.model.BoundingBox
import org.mapsforge.core.model.Point
import org.mapsforge.core.model.Rotation
import org.mapsforge.map.layer.Layer
import org.mapsforge.map.layer.TilePosition
import org.mapsforge.map.model.DisplayModel
import org.mapsforge.map.util.LayerUtil

class ImageTileLayer(
    private val context: Context,
    private val factory: GraphicFactory,
    private val model: DisplayModel,
    private val imageResourceId: Int
    ) : Layer() {

    /**
     * The image is decoded at the display model's tile size, and its input stream is closed once
     * decoding returns.
     */
    private val bitmap: TileBitmap by lazy {
        val inputStream = context.resources.openRawResource(imageResourceId)
        val tileSize = model.tileSize
        factory.createTileBitmap(inputStream, tileSize, false).also {
            inputStream.close()
        }
    }

    private val matrix: Matrix = factory.createMatrix()

    override fun draw(
        boundingBox: BoundingBox,
        zoomLevel: Byte,
        canvas: Canvas,
        topLeftPoint: Point,
        rotation: Rotation
    ) {
        val tileSize = model.tileSize
        canvas.resetClip()

        val tilePositions: List<TilePosition>
        try {
            tilePositions = LayerUtil.getTilePositions(boundingBox, zoomLevel, topLeftPoint, tileSize)
        } catch (e: Exception) {
            Log.e(TAG, "Error getting tile positions: ${e.message}")

            // If the positions cannot be computed, nothing is drawn for this frame.
            return
        }

        tilePositions.forEach { tilePosition ->
            val point = tilePosition.point
            // toInt truncates fractional screen offsets, so tiles are placed on whole pixels.
            val pixelX = point.x.toInt()
            val pixelY = point.y.toInt()

            // 设置裁剪区域
            canvas.setClip(pixelX, pixelY, tileSize, tileSize)

            // 重置变换矩阵
            matrix.reset()
            // Resetting first stops each tile's offset and scale from building on the previous
            // tile's.
            matrix.translate(pixelX.toFloat(), pixelY.toFloat())

            // 计算缩放比例以适应瓦片尺寸
            val scale = tileSize.toFloat() / bitmap.width.toFloat()
            // Example: with a tileSize of 256 and a 512-pixel-wide image, scale is 0.5. Only the
            // width is used for both axes, and the clip keeps a non-square result inside the tile.
            matrix.scale(scale, scale)

            // 绘制位图
            canvas.drawBitmap(bitmap, matrix)
        }

        // 恢复裁剪区域
        canvas.resetClip()
    }

    companion object {
        private const val TAG = "ImageTileLayer"
    }
}
