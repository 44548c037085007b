/*
 * Adds a map marker for a collected point under a newly generated identifier.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController
import java.util.UUID

class DrawCollectPointMarker(
    private val point: GeoJson.Point,
    private val markerOptions: MarkerOptions
) {
    suspend operator fun invoke(controller: MarkerController) {
        // Each invoke makes a new random id, so two calls give two distinct ids.
        controller.addMarker(UUID.randomUUID().toString(), point, markerOptions)
    }
}
