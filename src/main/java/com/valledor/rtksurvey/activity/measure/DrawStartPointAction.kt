/*
 * Suspending callback that adds one marker at a stored point; its code matches DrawEndPointAction,
 * differing only in the class it belongs to.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController
import java.util.UUID

internal class DrawStartPointAction(
    private val point: GeoJson.Point,
    private val markerOptions: MarkerOptions,
) : suspend (MarkerController) -> Unit {
    override suspend fun invoke(controller: MarkerController) {
        // The marker ID is a new random UUID per call, so invoking twice passes two different IDs.
        controller.addMarker(
            UUID.randomUUID().toString(),
            point,
            markerOptions,
        )
    }
}
