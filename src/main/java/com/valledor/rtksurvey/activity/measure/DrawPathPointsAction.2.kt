package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

internal class DrawPathPointsAction(
    private val point: GeoJson.Point,
    private val polylineOptions: PolylineOptions,
) : suspend (PolylineController) -> Unit {
    override suspend fun invoke(controller: PolylineController) {
        // Appends to the "LINE_ID" track, the same id DrawConnectLineAction uses when joining
        // first and last points.
        controller.addPointToTrackLine("LINE_ID", point, polylineOptions)
    }
}
