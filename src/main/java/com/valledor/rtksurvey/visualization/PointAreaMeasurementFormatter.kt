/*
 * Renders a converted measurement as text with two decimal places and an optional suffix.
 */
package com.valledor.rtksurvey.visualization

import java.text.DecimalFormat

object PointAreaMeasurementFormatter {
    /**
     * Both patterns force two decimals, so 3.1 becomes "3.10". The decimal separator follows
     * DecimalFormat's default locale.
     */
    private val lengthFormatter = DecimalFormat("0.00")
    private val areaDiffFormatter = DecimalFormat("0.00")

    fun formatValue(type: PointAreaMeasurementRowType, value: Double, additionalInfo: String? = null): String {
        var formattedValue = when (type) {
            PointAreaMeasurementRowType.START_POINT_DISTANCE,
            PointAreaMeasurementRowType.PREVIOUS_POINT_DISTANCE,
            PointAreaMeasurementRowType.PERIMETER ->
                lengthFormatter.format(value)
            PointAreaMeasurementRowType.AREA->
                areaDiffFormatter.format(value)
        }

        // A null or empty suffix leaves the bare number with no trailing space.
        if (!additionalInfo.isNullOrEmpty()) {
            formattedValue = "$formattedValue $additionalInfo"
        }

        return formattedValue
    }
}
