/*
 * Builds the starting row list for point and area measurements, with one RowData per row type in
 * enum order, each at 0.0.
 */
package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.base.RowData

object PointAreaMeasurementUtils {
    fun getPointAreaMeasurementRowData()= listOf(
        RowData(PointAreaMeasurementRowType.START_POINT_DISTANCE,0.0),
        RowData(PointAreaMeasurementRowType.PREVIOUS_POINT_DISTANCE,0.0),
        RowData(PointAreaMeasurementRowType.AREA,0.0),
        RowData(PointAreaMeasurementRowType.PERIMETER,0.0)
    )
}
