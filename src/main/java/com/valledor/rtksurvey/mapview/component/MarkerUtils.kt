/*
 * Decides whether two marker style descriptions are equal, field by field, so callers can tell
 * whether a marker's appearance has changed.
 */
package com.valledor.rtksurvey.mapview.component

import com.valledor.common.bean.MarkerOptions

object MarkerUtils {

    // 比较两个MarkerOptions是否相等
    fun areMarkerOptionsEqual(opt1: MarkerOptions?, opt2: MarkerOptions?): Boolean {
        // Same reference, or both null, counts as equal without comparing fields.
        if (opt1 === opt2) return true
        // Exactly one null means they differ.
        if (opt1 == null || opt2 == null) return false

        // 比较所有相关属性
        return opt1.text == opt2.text &&
                opt1.showDot == opt2.showDot &&
                opt1.imageUrl == opt2.imageUrl &&
                opt1.imageSize == opt2.imageSize &&
                opt1.dotColor == opt2.dotColor &&
                opt1.dotSize == opt2.dotSize &&
                opt1.dotBorderColor == opt2.dotBorderColor &&
                opt1.dotBorderWidth == opt2.dotBorderWidth &&
                opt1.dotShadowColor == opt2.dotShadowColor &&
                opt1.dotShadowBlur == opt2.dotShadowBlur &&
                opt1.dotShadowOffsetX == opt2.dotShadowOffsetX &&
                opt1.dotShadowOffsetY == opt2.dotShadowOffsetY &&
                opt1.textColor == opt2.textColor &&
                opt1.textSize == opt2.textSize &&
                opt1.textPosition == opt2.textPosition &&
                opt1.textShadowColor == opt2.textShadowColor &&
                opt1.textShadowBlur == opt2.textShadowBlur &&
                opt1.textShadowOffsetX == opt2.textShadowOffsetX &&
                opt1.textShadowOffsetY == opt2.textShadowOffsetY
    }

}
