/*
 * Supplies the starting rows for the length-measurement table: one RowData for each
 * LengthMeasurementRowType, each holding 0.0.
 */
package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.base.RowData

object LengthMeasurementUtils {
    /**
     * Builds a new list on every call, in enum declaration order, so no two callers share one
     * list.
     */
    fun getLengthMeasurementRowData(): List<RowData<LengthMeasurementRowType>> {
        return listOf(
            RowData(LengthMeasurementRowType.HORIZONTAL_STRAIGHT_DISTANCE, 0.0),
            RowData(LengthMeasurementRowType.HORIZONTAL_CURVE_DISTANCE, 0.0),
            RowData(LengthMeasurementRowType.SPATIAL_STRAIGHT_DISTANCE, 0.0),
            RowData(LengthMeasurementRowType.HEIGHT_DIFFERENCE, 0.0)
        )
    }

}
