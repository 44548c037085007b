package com.valledor.rtksurvey.manager

import java.text.DecimalFormat

/**
 * Formatter class for surround area measurement values.
 * Provides consistent formatting for different types of measurements like area, perimeter,
 * unit price, and total amount.
 */
object SurroundAreaMeasurementFormatter {
    // Format constants for different measurement types
    private const val AREA_FORMAT = "0.00"
    private const val LENGTH_FORMAT = "0.00"
    /**
     * The currency sign is a literal in the pattern, so both price rows show it. The pattern has
     * no grouping, so 1234.5 becomes "¥ 1234.50".
     */
    private const val PRICE_FORMAT = "¥ 0.00"

    // Decimal formatters for different measurement types
    private val areaDiffFormatter = DecimalFormat(AREA_FORMAT)
    /**
     * These are shared DecimalFormat instances, which are not thread-safe, so calls are assumed to
     * come from one thread. Digits follow the default locale, and halves round to even, so 0.125
     * becomes "0.12".
     */
    private val lengthFormatter = DecimalFormat(LENGTH_FORMAT)
    private val priceFormatter = DecimalFormat(PRICE_FORMAT)

    /**
     * Formats a surround area measurement value based on its row type.
     *
     * @param type The type of measurement row
     * @param value The numeric value to format
     * @param additionalInfo Optional additional information to append (e.g., unit)
     * @return Formatted string representation of the value with optional additional info
     */
    fun formatValue(
        type: SurroundAreaMeasurementRowType, 
        value: Double, 
        additionalInfo: String? = null
    ): String {
        // Select the appropriate formatter based on measurement type
        val formatter = when (type) {
            SurroundAreaMeasurementRowType.AREA -> areaDiffFormatter
            SurroundAreaMeasurementRowType.PERIMETER -> lengthFormatter
            SurroundAreaMeasurementRowType.UNIT_PRICE,
            SurroundAreaMeasurementRowType.TOTAL_AMOUNT -> priceFormatter
        }

        // Format the value and append additional info if provided
        val formattedValue = formatter.format(value)
        // Only a null suffix returns the bare number. An empty suffix still adds a trailing space.
        return if (additionalInfo != null) {
            "$formattedValue $additionalInfo"
        } else {
            formattedValue
        }
    }
}
