/*
 * Appends one point to the polyline kept under id "LINE_ID", the same track that
 * DrawPathPointsAction extends.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

class DrawPointAPathAction(
    private val point: GeoJson.Point,
    private val polylineOptions: PolylineOptions
) {
    suspend operator fun invoke(controller: PolylineController) {
        // Passing the same id on each call grows one line point by point.
        controller.addPointToTrackLine(
            "LINE_ID",
            point,
            polylineOptions
        )
    }
}
