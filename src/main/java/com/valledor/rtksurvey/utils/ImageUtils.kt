/*
 * Loads images stored under res/raw by resource name and returns them as Drawables, or null when
 * the name is not found or loading fails. PNGs are decoded through Drawable.createFromStream, and
 * SVGs are parsed with AndroidSVG and wrapped in a PictureDrawable, with an optional fixed pixel
 * size. Each method looks up, opens and closes its own stream, and logs every failure under one
 * tag.
 */
package com.valledor.rtksurvey.utils

import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.util.Log

object ImageUtils {
    private const val TAG = "ImageUtils"

    /**
     * 从 res/raw 加载 PNG 图片
     * @param context Context
     * @param imageName 图片名称（不包含扩展名）
     * @return Drawable 或 null
     */
    @SuppressLint("DiscouragedApi")
    fun loadPngFromRaw(context: Context, imageName: String): Drawable? {
        return try {
            // The name is resolved at runtime against this app's package, and getIdentifier yields
            // 0 when no raw resource has that name.
            val resourceId = context.resources.getIdentifier(
                imageName, "raw", context.packageName
            )
            if (resourceId == 0) {
                Log.e(TAG, "PNG file not found: $imageName")
                // This returns null from the whole function, so the catch block and its log are
                // skipped.
                return null
            }
            // use closes the stream even when decoding throws, and the block's value becomes the
            // function's result.
            context.resources.openRawResource(resourceId).use { inputStream ->
                Drawable.createFromStream(inputStream, null)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading PNG from raw resource: $imageName", e)
            null
        }
    }

    /**
     * 从 res/raw 加载 SVG 文件并转换为 Drawable
     * @param context Context
     * @param iconName SVG 文件名称（不包含扩展名）
     * @return Drawable 或 null
     */
    @SuppressLint("DiscouragedApi")
    fun loadSvgFromRaw(context: Context, iconName: String): Drawable? {
        return try {
            val resourceId = context.resources.getIdentifier(iconName, "raw", context.packageName)

            if (resourceId == 0) {
                Log.e(TAG, "SVG file not found: $iconName")
                return null
            }

            context.resources.openRawResource(resourceId).use { inputStream ->
                val svg = SVG.getFromInputStream(inputStream)
                // With no arguments the picture takes its size from the SVG document itself.
                val picture = svg.renderToPicture()
                PictureDrawable(picture)
            }
        } catch (e: SVGParseException) {
            Log.e(TAG, "Error parsing SVG file: $iconName", e)
            null
        } catch (e: Exception) {
            Log.e(TAG, "Error loading SVG from raw resource: $iconName", e)
            null
        }
    }

    /**
     * 从 res/raw 加载 SVG 文件并转换为指定大小的 Drawable
     * @param context Context
     * @param iconName SVG 文件名称（不包含扩展名）
     * @param width 目标宽度（像素）
     * @param height 目标高度（像素）
     * @return Drawable 或 null
     */
    @SuppressLint("DiscouragedApi")
    fun loadSvgFromRawWithSize(context: Context, iconName: String, width: Int, height: Int): Drawable? {
        return try {
            val resourceId = context.resources.getIdentifier(iconName, "raw", context.packageName)

            if (resourceId == 0) {
                Log.e(TAG, "SVG file not found: $iconName")
                return null
            }

            context.resources.openRawResource(resourceId).use { inputStream ->
                val svg = SVG.getFromInputStream(inputStream)

                // 设置 SVG 大小
                svg.documentWidth = width.toFloat()
                svg.documentHeight = height.toFloat()

                val picture = svg.renderToPicture(width, height)
                PictureDrawable(picture)
            }
        } catch (e: SVGParseException) {
            Log.e(TAG, "Error parsing SVG file: $iconName", e)
            null
        } catch (e: Exception) {
            // This catches any other failure, such as an I/O error while reading the stream.
            Log.e(TAG, "Error loading SVG from raw resource: $iconName", e)
            null
        }
    }
}
