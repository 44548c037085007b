/*
 * Appends a position to a track polyline through the polyline controller.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

private fun PolylineController.addTrackPoint(geoPoint: GeoJson.Point, polylineOptions: PolylineOptions) {
    // Every call passes the same fixed id, so all points target one line id.
    addPointToTrackLine("LINE_ID", geoPoint, polylineOptions)
}
