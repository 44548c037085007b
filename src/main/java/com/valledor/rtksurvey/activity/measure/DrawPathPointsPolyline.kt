/*
 * Suspendable action that appends one point to the track line under the fixed id LINE_ID, the same
 * source id DrawConnectLine later connects.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

internal class DrawPathPointsPolyline(
    private val point: GeoJson.Point,
    private val polylineOptions: PolylineOptions,
) : suspend (PolylineController) -> Unit {
    override suspend fun invoke(controller: PolylineController) {
        controller.addPointToTrackLine(
            id = "LINE_ID",
            point = point,
            options = polylineOptions,
        )
    }
}
