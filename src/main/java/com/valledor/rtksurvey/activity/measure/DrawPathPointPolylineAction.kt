/*
 * Suspend function object that appends one point to a track line through a polyline controller.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

class DrawPathPointPolylineAction internal constructor(
    private val point: GeoJson.Point,
    private val polylineOptions: PolylineOptions
) : suspend (PolylineController) -> Unit {
    override suspend operator fun invoke(controller: PolylineController) {
        // The fixed "LINE_ID" makes all instances grow one line, the same one ConnectLineAction
        // later closes.
        controller.addPointToTrackLine(
            "LINE_ID",
            point,
            polylineOptions
        )
    }
}
