/*
 * Lists the four rows of the point and area measurement display. Each row carries its label string
 * resource through RowType.labelResId.
 */
package com.valledor.rtksurvey.visualization

import androidx.annotation.StringRes
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

enum class PointAreaMeasurementRowType(@StringRes override val labelResId: Int) : RowType {
    START_POINT_DISTANCE(R.string.point_area_measurement_row_type_start_point_distance),
    PREVIOUS_POINT_DISTANCE(R.string.point_area_measurement_row_type_previous_point_distance),
    AREA(R.string.area),
    PERIMETER(R.string.point_area_measurement_row_type_perimeter)
}
