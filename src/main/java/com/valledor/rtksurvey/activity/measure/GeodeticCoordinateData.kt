/*
 * Exposes a measured point's target geodetic latitude, longitude and height as ordered pairs of
 * row type and value, in B, L, H_GEO order.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.rtksurvey.manager.CoordinateRowType

data class GeodeticCoordinateData(private val pointData: PointMeasurementEntity) : CoordinateData() {
    override val values = listOf(
        CoordinateRowType.B to pointData.targetGeodeticLatitude,
        CoordinateRowType.L to pointData.targetGeodeticLongitude,
        CoordinateRowType.H_GEO to pointData.targetGeodeticHeight
    )
}
