/*
 * Suspend function object that places one marker on a given point with preset options.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController

class DrawPathPointMarkerAction internal constructor(
    private val sequenceNumber: Int,
    private val point: GeoJson.Point,
    private val markerOptions: MarkerOptions
) : suspend (MarkerController) -> Unit {
    override suspend operator fun invoke(controller: MarkerController) {
        // The id embeds the sequence number, so 3 gives "PATH_POINT_3", the same id
        // RedrawRemovePathPointAction removes for 3.
        controller.addMarker(
            "PATH_POINT_$sequenceNumber",
            point,
            markerOptions
        )
    }
}
