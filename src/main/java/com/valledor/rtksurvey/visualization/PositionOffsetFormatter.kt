/*
 * Formats a converted position offset with a precision chosen per row type, followed by an
 * optional suffix.
 */
package com.valledor.rtksurvey.visualization

import java.text.DecimalFormat

object PositionOffsetFormatter {
    private val distanceFormatter = DecimalFormat("0.00")
    /**
     * HEIGHT_DIFF gets three decimals and the other rows get two, so 1.5 prints as "1.500" for
     * height and as "1.50" otherwise.
     */
    private val heightFormatter = DecimalFormat("0.000")

    fun formatValue(type: PositionOffsetRowType, value: Double, additionalInfo: String? = null): String {
        var formattedValue = when (type) {
            PositionOffsetRowType.NORTHING,
            PositionOffsetRowType.WESTING,
            PositionOffsetRowType.DISTANCE -> distanceFormatter.format(value)
            PositionOffsetRowType.HEIGHT_DIFF ->
                heightFormatter.format(value)
        }

        if (!additionalInfo.isNullOrEmpty()) {
            formattedValue = "$formattedValue $additionalInfo"
        }

        return formattedValue
    }
}
