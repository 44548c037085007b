/*
 * Asks the polyline controller to join the first and last points of the track line.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

/**
 * Passes the track line id together with a separate dashed line id.
 */
internal fun PolylineController.connectLine(polylineOptions: PolylineOptions?) =
    connectFirstLastPoints("LINE_ID", "DASHED_LINE_ID", polylineOptions)
