/*
 * Prints length-measurement values with decimals chosen by row type, followed by optional unit or
 * caller text after a space.
 */
package com.valledor.rtksurvey.visualization

import java.text.DecimalFormat

object LengthMeasurementFormatter {
    /**
     * Distances use two decimals (12.345 gives "12.35"), and the height difference uses three.
     */
    private val lengthFormatter = DecimalFormat("0.00")
    private val heightFormatter = DecimalFormat("0.000")

    /**
     * Formats a value based on type and unit
     */
    fun formatValue(
        type: LengthMeasurementRowType,
        value: Double,
        additionalInfo: String? = null,
    ): String {
        val formattedValue = when (type) {
            LengthMeasurementRowType.HORIZONTAL_STRAIGHT_DISTANCE,
            LengthMeasurementRowType.HORIZONTAL_CURVE_DISTANCE,
            LengthMeasurementRowType.SPATIAL_STRAIGHT_DISTANCE,
            -> {
                lengthFormatter.format(value)
            }

            LengthMeasurementRowType.HEIGHT_DIFFERENCE -> {
                heightFormatter.format(value)
            }
        }

        // additionalInfo follows the number with one space between them. Null or "" leaves the
        // number alone.
        return if (additionalInfo.isNullOrEmpty()) "$formattedValue" else "$formattedValue $additionalInfo"
    }
}
