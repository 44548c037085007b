/*
 * Decides whether two polyline styles match, so callers can tell whether a redraw is needed.
 */
package com.valledor.rtksurvey.mapview.component

import com.valledor.common.bean.PolylineOptions

object PolylineUtils {

    fun arePolylineOptionsEqual(opt1: PolylineOptions?, opt2: PolylineOptions?): Boolean {
        // Same reference or both null counts as equal.
        if (opt1 === opt2) return true
        if (opt1 == null || opt2 == null) return false

        // 比较所有相关属性
        return opt1.color == opt2.color &&
                opt1.weight == opt2.weight &&
                opt1.opacity == opt2.opacity &&
                opt1.lineCap == opt2.lineCap &&
                opt1.lineJoin == opt2.lineJoin &&
                opt1.dashArray == opt2.dashArray &&
                opt1.zIndex == opt2.zIndex
    }

}
