/*
 * Places point B on the map as a marker with the given options under the fixed id "POINT_B_ID".
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController

class DrawPointBAction(
    private val point: GeoJson.Point,
    private val markerOptions: MarkerOptions
) {
    suspend operator fun invoke(controller: MarkerController) {
        // Clearing that id first means a redraw replaces the earlier point B marker.
        controller.removeMarker("POINT_B_ID")
        controller.addMarker(
            "POINT_B_ID",
            point,
            markerOptions
        )
    }
}
