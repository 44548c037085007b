/*
 * Decides whether two polygon style descriptions are equal, field by field, covering stroke, dash,
 * fill and className.
 */
package com.valledor.rtksurvey.mapview.component

import com.valledor.common.bean.PolygonOptions

object PolygonUtils {

    fun arePolygonOptionsEqual(opt1: PolygonOptions?, opt2: PolygonOptions?): Boolean {
        // Same reference, or both null, counts as equal.
        if (opt1 === opt2) return true
        // Exactly one null argument makes them unequal.
        if (opt1 == null || opt2 == null) return false

        // Uses == for each field, so dashArray and the colors compare by value equality. Fields
        // not listed here never affect the result.
        return opt1.stroke == opt2.stroke &&
                opt1.color == opt2.color &&
                opt1.weight == opt2.weight &&
                opt1.opacity == opt2.opacity &&
                opt1.lineCap == opt2.lineCap &&
                opt1.lineJoin == opt2.lineJoin &&
                opt1.dashArray == opt2.dashArray &&
                opt1.dashOffset == opt2.dashOffset &&
                opt1.fill == opt2.fill &&
                opt1.fillColor == opt2.fillColor &&
                opt1.fillOpacity == opt2.fillOpacity &&
                opt1.fillRule == opt2.fillRule &&
                opt1.className == opt2.className
    }

}
