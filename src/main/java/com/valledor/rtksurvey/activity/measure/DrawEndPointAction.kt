/*
 * Suspending callback that adds one marker to the given controller, using the point and marker
 * options stored at construction.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController
import java.util.UUID

internal class DrawEndPointAction(
    private val point: GeoJson.Point,
    private val markerOptions: MarkerOptions,
) : suspend (MarkerController) -> Unit {
    override suspend fun invoke(controller: MarkerController) {
        // A fresh random UUID is made as the marker ID on every call, so repeated invocations pass
        // distinct IDs.
        controller.addMarker(
            UUID.randomUUID().toString(),
            point,
            markerOptions,
        )
    }
}
