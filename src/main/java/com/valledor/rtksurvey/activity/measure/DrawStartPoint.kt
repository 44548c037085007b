/*
 * Suspendable action that adds a marker with the given options at the point under the fixed id
 * START_POINT_ID, paired with DrawEndPoint.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController

internal class DrawStartPoint(
    private val point: GeoJson.Point,
    private val markerOptions: MarkerOptions,
) : suspend (MarkerController) -> Unit {
    override suspend fun invoke(controller: MarkerController) {
        controller.addMarker(
            id = "START_POINT_ID",
            point = point,
            options = markerOptions
        )
    }
}
