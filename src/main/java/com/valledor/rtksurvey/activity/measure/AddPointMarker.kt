/*
 * Adds a map marker for a terrain measurement point through the marker controller, using the given
 * position and marker style.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController

private fun MarkerController.addPointMarker(
    point: TerrainAnalysisMeasurementPointEntity,
    geoPoint: GeoJson.Point,
    markerOptions: MarkerOptions
) {
    // The marker id is the point's UUID as text, so each point has its own id.
    addMarker(point.uuid.toString(), geoPoint, markerOptions)
}
