/*
 * Places the start-point marker at the given point, with optional styling.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController

/**
 * The id is a constant, so every call uses the same marker id.
 */
internal fun MarkerController.addStartPoint(point: GeoJson.Point, markerOptions: MarkerOptions?) =
    addMarker("START_POINT_ID", point, markerOptions)
