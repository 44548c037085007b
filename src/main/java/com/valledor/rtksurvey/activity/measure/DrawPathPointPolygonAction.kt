/*
 * Suspend function object that adds one point to a polygon through a polygon controller.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolygonOptions
import com.valledor.common.interfaces.PolygonController

class DrawPathPointPolygonAction internal constructor(
    private val point: GeoJson.Point,
    private val polygonOptions: PolygonOptions
) : suspend (PolygonController) -> Unit {
    override suspend operator fun invoke(controller: PolygonController) {
        // The id is fixed, so every instance adds its point to the same "POLYGON_ID" polygon
        // rather than starting a new one.
        controller.addPoint(
            "POLYGON_ID",
            point,
            polygonOptions
        )
    }
}
