/*
 * Adds a map marker for a stored point measurement, using the given geometry and options.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController

class DrawAllPointsMarker(
    private val point: PointMeasurementEntity,
    private val pointGeoJson: GeoJson.Point,
    private val markerOptions: MarkerOptions
) {
    suspend operator fun invoke(controller: MarkerController) {
        // The marker id is the point's uuid string, so drawing the same point again reuses the
        // same id.
        controller.addMarker(point.uuid.toString(), pointGeoJson, markerOptions)
    }
}
