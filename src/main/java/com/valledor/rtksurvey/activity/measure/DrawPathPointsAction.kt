package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

class DrawPathPointsAction(
    private val point: GeoJson.Point,
    private val polylineOptions: PolylineOptions
) : suspend (PolylineController) -> Unit {
    /**
     * Adds one point to the shared "LINE_ID" track, which DrawPointAPathAction also extends, the
     * same id DrawConnectLineAction uses when joining first and last points.
     */
    override suspend fun invoke(controller: PolylineController) {
        controller.addPointToTrackLine(
            "LINE_ID",
            point,
            polylineOptions
        )
    }
}
