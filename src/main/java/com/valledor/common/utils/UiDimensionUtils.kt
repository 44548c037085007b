/*
 * Converts a pixel float to Int. With COMPLEX_UNIT_PX, applyDimension returns the value unchanged,
 * so 12.7 truncates to 12.
 */
package com.valledor.common.utils

import android.content.res.Resources
import android.util.TypedValue

object UiDimensionUtils {
    fun resolvePixelDimension(dimension: Float): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            dimension,
            Resources.getSystem().displayMetrics
        ).toInt()
}
