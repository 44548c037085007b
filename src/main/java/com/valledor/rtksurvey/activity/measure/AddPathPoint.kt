/*
 * Appends a point to the track line of a polyline controller.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

/**
 * Every call passes the same constant line id, so all points target one line.
 */
internal fun PolylineController.addPathPoint(point: GeoJson.Point, polylineOptions: PolylineOptions?) =
    addPointToTrackLine("LINE_ID", point, polylineOptions)
