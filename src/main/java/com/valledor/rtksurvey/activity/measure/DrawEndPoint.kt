/*
 * Suspendable action that adds a marker with the given options at the point under the fixed id
 * END_POINT_ID, alongside DrawStartPoint's START_POINT_ID.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController

internal class DrawEndPoint(
    private val point: GeoJson.Point,
    private val markerOptions: MarkerOptions,
) : suspend (MarkerController) -> Unit {
    override suspend fun invoke(controller: MarkerController) {
        controller.addMarker(
            id = "END_POINT_ID",
            point = point,
            options = markerOptions
        )
    }
}
