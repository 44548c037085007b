/*
 * Suspendable action that passes one point and its options to the PolygonController under the
 * fixed id POLYGON_ID, so every instance invoked addresses that same id.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolygonOptions
import com.valledor.common.interfaces.PolygonController

internal class DrawPathPointsPolygon(
    private val point: GeoJson.Point,
    private val polygonOptions: PolygonOptions,
) : suspend (PolygonController) -> Unit {
    override suspend fun invoke(controller: PolygonController) {
        controller.addPoint(
            id = "POLYGON_ID",
            point = point,
            options = polygonOptions,
        )
    }
}
