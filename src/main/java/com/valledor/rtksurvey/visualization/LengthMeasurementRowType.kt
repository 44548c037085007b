/*
 * Defines the four kinds of row in the length-measurement table. Each constant ties itself to the
 * string resource that serves as its RowType label.
 */
package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

enum class LengthMeasurementRowType(override val labelResId: Int) : RowType {
    HORIZONTAL_STRAIGHT_DISTANCE(R.string.rv_length_measurement_horizontal_straight_distance),
    HORIZONTAL_CURVE_DISTANCE(R.string.rv_length_measurement_horizontal_curve_distance),
    SPATIAL_STRAIGHT_DISTANCE(R.string.rv_length_measurement_spatial_straight_distance),
    HEIGHT_DIFFERENCE(R.string.rv_length_measurement_height_difference)
}
