package com.valledor.rtksurvey.manager

import java.text.DecimalFormat

/**
 * Object responsible for formatting terrain analysis measurements.
 * Formats elevation-related measurements displayed in the terrain analysis screen.
 */
object TerrainAnalysisMeasurementFormatter {

    // Format string for height/elevation values
    private const val HEIGHT_FORMAT = "0.00"

    /**
     * The row type is ignored, so every row gets two decimals with halves rounded to even; for
     * example, -3.456 becomes "-3.46". This single shared DecimalFormat is not thread-safe.
     */
    private val heightFormatter = DecimalFormat(HEIGHT_FORMAT)

    /**
     * Formats a terrain analysis measurement value based on its row type.
     *
     * @param type The type of measurement row (highest, lowest, average altitude, etc.)
     * @param value The numerical value to format
     * @param additionalInfo Optional additional information to append after the formatted value
     * @return A formatted string representation of the measurement value
     */
    fun formatValue(
        type: TerrainAnalysisMeasurementRowType, value: Double, additionalInfo: String? = null
    ): String {
        // Format the value using the height formatter
        val formattedValue = heightFormatter.format(value)

        // Append additional information if provided, otherwise return formatted value only
        return additionalInfo?.let { "$formattedValue $it" } ?: formattedValue
    }
}
