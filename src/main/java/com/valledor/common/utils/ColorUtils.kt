/*
 * Turns Android color ints into uppercase hex strings and blends two colors channel by channel.
 * The ARGB forms print all eight hex digits, while the RGB forms mask away alpha first and print
 * six. The resource overloads resolve the color through Context.getColor before formatting.
 */
package com.valledor.common.utils

import android.content.Context
import android.graphics.Color
import java.util.Locale

object ColorUtils {

    /** 格式化为 ARGB */
    fun formatColorARGB(colorInt: Int): String {
        return String.format(Locale.US, "#%08X", colorInt)
    }

    /** 格式化为 RGB */
    fun formatColorRGB(colorInt: Int): String {
        // Masking matters here: 0x80FF0000 becomes 0xFF0000 and prints #FF0000, whereas an
        // unmasked negative int would print all eight digits.
        return String.format(Locale.US, "#%06X", colorInt and 0x00FFFFFF)
    }

    /** 颜色资源 -> ARGB */
    fun formatColorARGB(context: Context, colorRes: Int): String {
        return String.format(Locale.US, "#%08X", context.getColor(colorRes))
    }

    /** 颜色资源 -> RGB */
    fun formatColorRGB(context: Context, colorRes: Int): String {
        return String.format(Locale.US, "#%06X", context.getColor(colorRes) and 0x00FFFFFF)
    }

    /**
     * 渐变过渡：从 startColor 到 endColor，fraction 范围 0..1
     */
    fun interpolateColor(startColor: Int, endColor: Int, fraction: Float): Int {
        // Out-of-range fractions are clamped, so each channel stays between its start and end
        // values and never leaves 0..255.
        val f = fraction.coerceIn(0f, 1f)
        val startA = Color.alpha(startColor)
        val startR = Color.red(startColor)
        val startG = Color.green(startColor)
        val startB = Color.blue(startColor)
        val endA = Color.alpha(endColor)
        val endR = Color.red(endColor)
        val endG = Color.green(endColor)
        val endB = Color.blue(endColor)

        // The result is truncated toward zero: alpha going from 0 to 255 at f = 0.5 gives 127.5,
        // which is stored as 127.
        val a = startA + ((endA - startA) * f).toInt()
        val r = startR + ((endR - startR) * f).toInt()
        val g = startG + ((endG - startG) * f).toInt()
        val b = startB + ((endB - startB) * f).toInt()
        return Color.argb(a, r, g, b)
    }

}
