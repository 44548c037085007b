package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController

class DrawEndPointAction internal constructor(
    private val point: GeoJson.Point,
    private val markerOptions: MarkerOptions
) : suspend (MarkerController) -> Unit {
    override suspend operator fun invoke(controller: MarkerController) {
        // Fixed id, kept apart from START_POINT_ID and the PATH_POINT_n ids.
        controller.addMarker("END_POINT_ID", point, markerOptions)
    }
}
