/*
 * Draws a compass image as a screen-fixed overlay on a VTM map and turns it to follow the map
 * bearing. At construction the resource is loaded, first as an SVG from raw and otherwise as a
 * normal drawable. It is then rendered once into a PNG-backed AndroidBitmap at the requested size
 * and handed to the nested CompassRenderer. After that, each qualifying map event passes the
 * bearing to the renderer. The renderer rebuilds a rotation matrix in update() and applies it on
 * the GL side in render(), so the bitmap pixels are never redrawn.
 */
package com.valledor.rtksurvey.mapview.component

import androidx.core.content.ContextCompat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import com.valledor.rtksurvey.utils.ImageUtils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

import org.oscim.android.canvas.AndroidBitmap
import org.oscim.core.MapPosition
import org.oscim.event.Event
import org.oscim.layers.Layer
import org.oscim.map.Map
import org.oscim.renderer.BitmapRenderer
import org.oscim.renderer.GLMatrix
import org.oscim.renderer.GLState
import org.oscim.renderer.GLViewport
import org.oscim.renderer.MapRenderer
import org.oscim.renderer.bucket.BitmapBucket

class MapsforgeVtmCompassLayer(
    map: Map,
    private val context: Context,
    private val compassResourceId: Int,
    private val width: Int? = null,
    private val height: Int? = null
) : Layer(map), Map.UpdateListener {


    private val compassRenderer: CompassRenderer = CompassRenderer()
    /**
     * Property initializers and the init block run in declaration order, so the renderer exists
     * and the bitmap is already built from the constructor properties when init passes it on.
     */
    private val compassBitmap: AndroidBitmap = createBitmapFromResource()

    override fun getRenderer(): BitmapRenderer = compassRenderer

    init {
        mRenderer = compassRenderer
        compassRenderer.setBitmap(compassBitmap, compassBitmap.width, compassBitmap.height)
    }

    /**
     * Throws IllegalArgumentException when neither the SVG loader nor ContextCompat yields a
     * drawable, and getResourceEntryName throws Resources.NotFoundException for an unknown id.
     */
    private fun createBitmapFromResource(): AndroidBitmap {

        val resourceName =  context.resources.getResourceEntryName(compassResourceId)
        val drawable = ImageUtils.loadSvgFromRaw(context, resourceName)
            ?: ContextCompat.getDrawable(context, compassResourceId)
            ?: throw IllegalArgumentException("Cannot load resource: $compassResourceId")
        val (drawableWidth, drawableHeight) = getDrawableSize(drawable)

        val inputStream = drawableToInputStream(drawable, drawableWidth, drawableHeight)

        return AndroidBitmap(inputStream)
    }

    /**
     * Scales with the larger factor, so the drawable covers the whole target and the overflow is
     * cut evenly on both sides. For a 64x128 target and a 100x100 drawable, scale = max(0.64,
     * 1.28) = 1.28, the drawing is 128x128, offsetX = (64 - 128) / 2 = -32 and offsetY = 0, so 32
     * px are lost on the left and on the right.
     */
    private fun drawableToInputStream(drawable: Drawable, width: Int, height: Int): ByteArrayInputStream {
        // 首先创建一个Bitmap
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 保存Drawable的原始边界
        val bounds = drawable.copyBounds()
        // 计算缩放比例
        val scaleX = width.toFloat() / drawable.intrinsicWidth
        val scaleY = height.toFloat() / drawable.intrinsicHeight
        val scale = maxOf(scaleX, scaleY) // 使用较大的缩放比例

        // 计算居中的偏移量
        val offsetX = (width - drawable.intrinsicWidth * scale) / 2f
        val offsetY = (height - drawable.intrinsicHeight * scale) / 2f

        // Translating before scaling keeps the offsets in target pixels; in the other order they
        // would be multiplied by scale.
        canvas.save()
        // 先平移到中心位置
        canvas.translate(offsetX, offsetY)
        // 再进行缩放
        canvas.scale(scale, scale)

        // 设置Drawable的边界为原始大小
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // 绘制Drawable到Canvas
        drawable.draw(canvas)

        // 恢复canvas状态
        canvas.restore()
        // 恢复Drawable原始边界
        drawable.bounds = bounds

        // 将Bitmap转换为ByteArrayOutputStream
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument has no effect; the bytes are decoded again by
        // the AndroidBitmap constructor.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

        // 返回ByteArrayInputStream
        return ByteArrayInputStream(outputStream.toByteArray())
    }


    /**
     * With only width = 64 and a 100x200 drawable, aspectRatio is 2.0 and the size is 64x128; with
     * only height = 50 it is 25x50. toInt() truncates toward zero.
     */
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

    override fun onMapEvent(event: Event, mapPosition: MapPosition) {
        if (event.isMapUpdateEvent()) {
            compassRenderer.setRotation(mapPosition.bearing)
        }
    }


    /**
     * Keeps its own copies of size, offset and screen position, because render() passes them to
     * useScreenCoordinates. lastRotation holds the bearing that the current matrix was built for.
     */
    class CompassRenderer : BitmapRenderer() {
        private val rotationMatrix = GLMatrix()
        private val tempMatrix = GLMatrix()

        private var rotation = 0f
        private var width = 0
        private var height = 0
        private var xOffset = 0f
        private var yOffset = 0f
        private var position = GLViewport.Position.TOP_RIGHT
        /**
         * NaN is unequal to every float, so while lastRotation is NaN the next update() always
         * rebuilds the matrix.
         */
        private var lastRotation = Float.NaN

        /**
         * Only stores the bearing and flags the bitmap; the matrix itself is rebuilt later, in
         * update().
         */
        fun setRotation(bearing: Float) {
            rotation = bearing
            lastRotation = Float.NaN  // 强制更新
            updateBitmap()
        }

        override fun setBitmap(bitmap: org.oscim.backend.canvas.Bitmap, width: Int, height: Int) {
            super.setBitmap(bitmap, width, height)
            this.width = width
            this.height = height
        }

        override fun setOffset(offsetX: Float, offsetY: Float) {
            super.setOffset(offsetX, offsetY)
            this.xOffset = offsetX
            this.yOffset = offsetY
        }

        override fun setPosition(pos: GLViewport.Position?) {
            super.setPosition(pos)
            this.position = pos ?: GLViewport.Position.TOP_RIGHT
        }

        override fun update(v: GLViewport) {
            super.update(v)
            updateRotationMatrix()
        }

        /**
         * Builds T(center) * R(rotation about z) * T(-center) in COORD_SCALE units, so the bitmap
         * turns about its own center and not its top-left corner; setTransScale with scale 1 only
         * translates.
         */
        private fun updateRotationMatrix() {
            if (rotation != lastRotation) {
                // 设置中心点
                rotationMatrix.setTranslation(
                    (width / 2f) * MapRenderer.COORD_SCALE,
                    (height / 2f) * MapRenderer.COORD_SCALE,
                    0f
                )

                // 应用旋转
                tempMatrix.setRotation(rotation, 0f, 0f, 1f)
                rotationMatrix.multiplyRhs(tempMatrix)

                // 移回原点
                tempMatrix.setTransScale(
                    (-width / 2f) * MapRenderer.COORD_SCALE,
                    (-height / 2f) * MapRenderer.COORD_SCALE,
                    1f
                )
                rotationMatrix.multiplyRhs(tempMatrix)

                lastRotation = rotation
            }
        }

        /**
         * useScreenCoordinates overwrites v.mvp, so a copy is taken first and written back at the
         * end; otherwise later renderers would inherit the compass transform. Depth and stencil
         * tests are switched off and blending on, so transparent PNG pixels show the map beneath.
         */
        override fun render(v: GLViewport) {
            GLState.test(false, false)
            GLState.blend(true)

            val mvp = GLMatrix()
            mvp.copy(v.mvp)

            v.useScreenCoordinates(
                width,
                height,
                position,
                xOffset,
                yOffset,
                MapRenderer.COORD_SCALE
            )

            // Multiplying on the right applies the rotation in the bitmap's local coordinates,
            // before the corner placement.
            v.mvp.multiplyRhs(rotationMatrix)

            BitmapBucket.Renderer.draw(buckets.get(), v, 1f, 1f)

            v.mvp.copy(mvp)
        }
    }
}
