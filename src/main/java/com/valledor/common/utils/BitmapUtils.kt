/*
 * Renders a Drawable into a Bitmap, either at its intrinsic size times a scale factor or at an
 * explicit width and height. Both entry points return null for a null drawable or a non-positive
 * size. Otherwise they call drawableToBitmap, which reuses or rescales a BitmapDrawable's own
 * bitmap and draws any other drawable onto a new ARGB_8888 canvas.
 */
package com.valledor.common.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import kotlin.math.min

object BitmapUtils {

    /**
     * 从 Drawable 创建 Bitmap
     */
    fun createBitmapFromDrawable(
        drawable: Drawable?,
        scale: Float = 1f
    ): Bitmap? {
        return drawable?.let {
            // toInt truncates, so a 48 by 48 drawable at scale 0.5 gives 24 by 24, while a
            // drawable without an intrinsic size (-1) yields null.
            val width = (it.intrinsicWidth * scale).toInt()
            val height = (it.intrinsicHeight * scale).toInt()
            if (width <= 0 || height <= 0) null else drawableToBitmap(it, width, height)
        }
    }

    /**
     * 从 Drawable 创建 Bitmap（指定目标尺寸）
     */
    fun createBitmapFromDrawable(
        drawable: Drawable?,
        width: Int,
        height: Int
    ): Bitmap? {
        return drawable?.let {
            if (width <= 0 || height <= 0) null else drawableToBitmap(it, width, height)
        }
    }

    // === 私有方法 ===
    private fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        return if (drawable is BitmapDrawable) {
            val original = drawable.bitmap
            if (original != null) {
                // 如尺寸已符合，直接返回
                if (original.width == width && original.height == height) {
                    // Returns the drawable's own bitmap instance, so the caller shares that bitmap
                    // with the drawable.
                    original
                } else {
                    Bitmap.createScaledBitmap(original, width, height, true)
                }
            } else {
                getBitmapFromVector(drawable, width, height)
            }
        } else {
            getBitmapFromVector(drawable, width, height)
        }
    }

    // 用于 VectorDrawable 或其他类型的 Drawable
    private fun getBitmapFromVector(drawable: Drawable, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 保持宽高比的缩放处理
        val srcWidth = drawable.intrinsicWidth
        val srcHeight = drawable.intrinsicHeight
        // Drawables without an intrinsic size fill the whole target.
        if (srcWidth <= 0 || srcHeight <= 0) {
            drawable.setBounds(0, 0, width, height)
            drawable.draw(canvas)
            return bitmap
        }
        // Fits the drawable inside the target without distortion. For a 100 by 50 target and a 40
        // by 40 source, the scale is min(2.5, 1.25) = 1.25, which gives a 50 by 50 image centred
        // with dx 25 and dy 0.
        val scale = min(width.toFloat() / srcWidth, height.toFloat() / srcHeight)

        // 居中绘制
        val dx = (width - srcWidth * scale) / 2
        val dy = (height - srcHeight * scale) / 2

        canvas.save()
        canvas.translate(dx, dy)
        canvas.scale(scale, scale)
        drawable.setBounds(0, 0, srcWidth, srcHeight)
        drawable.draw(canvas)
        canvas.restore()

        return bitmap
    }
}
