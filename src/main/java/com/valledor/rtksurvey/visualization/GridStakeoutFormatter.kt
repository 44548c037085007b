/*
 * Renders grid stakeout values: distances with two decimals and status rows as empty text,
 * followed by additionalInfo after a space.
 */
package com.valledor.rtksurvey.visualization

import java.text.DecimalFormat

object GridStakeoutFormatter {
    /**
     * For example, 3.456 prints as "3.46".
     */
    private val distanceFormatter = DecimalFormat("0.00")

    /**
     * Formats a value based on type and unit
     */
    fun formatValue(type: GridStakeoutRowType, value: Any, additionalInfo: String? = null): String {
        val formattedValue = when (type) {
            // Status rows ignore the value. With a suffix, the output is just a space followed by
            // that suffix.
            GridStakeoutRowType.COMPLETED, GridStakeoutRowType.UNCOMPLETED -> {
                ""
            }

            GridStakeoutRowType.EAST_WEST_DISTANCE, GridStakeoutRowType.NORTH_SOUTH_DISTANCE -> {
                // value is Any, which DecimalFormat.format accepts when it is a Number.
                distanceFormatter.format(value)
            }
        }

        return if (additionalInfo.isNullOrEmpty()) "$formattedValue" else "$formattedValue $additionalInfo"
    }
}
