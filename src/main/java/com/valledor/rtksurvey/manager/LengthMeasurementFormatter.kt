/*
 * Formats length-measurement values to two decimal places and appends an optional suffix after a
 * space. Distance types and the height difference use separate formatters that share the same
 * pattern.
 */
package com.valledor.rtksurvey.manager

import java.text.DecimalFormat

/**
 * 长度测量格式化工具
 */
object LengthMeasurementFormatter {

    private const val LENGTH_FORMAT = "0.00"
    private const val HEIGHT_FORMAT = "0.00"
    /**
     * Both formatters are created once and shared by all calls; DecimalFormat uses the default
     * locale, so the decimal separator can be a comma.
     */
    private val lengthFormatter = DecimalFormat(LENGTH_FORMAT)
    private val heightFormatter = DecimalFormat(HEIGHT_FORMAT)

    fun formatValue(
        type: LengthMeasurementRowType,
        value: Double,
        additionalInfo: String? = null
    ): String {
        return when (type) {
            // 长度类
            LengthMeasurementRowType.HORIZONTAL_STRAIGHT_DISTANCE,
            LengthMeasurementRowType.HORIZONTAL_CURVE_DISTANCE,
            LengthMeasurementRowType.SPATIAL_STRAIGHT_DISTANCE -> {
                // For example, 3.14159 with "m" gives "3.14 m", and with null info just "3.14".
                lengthFormatter.format(value).let {
                    if (additionalInfo == null) it else "$it ${additionalInfo}"
                }
            }
            // 高差类
            LengthMeasurementRowType.HEIGHT_DIFFERENCE -> {
                heightFormatter.format(value).let {
                    if (additionalInfo == null) it else "$it ${additionalInfo}"
                }
            }
        }
    }
}
