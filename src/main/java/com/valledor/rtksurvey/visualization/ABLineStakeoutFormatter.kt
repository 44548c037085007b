/*
 * Formats AB-line stake-out values for display: distances to two decimal places and the side text
 * unchanged, followed by an optional suffix.
 */
package com.valledor.rtksurvey.visualization

import java.text.DecimalFormat

object ABLineStakeoutFormatter {
    private val distanceFormatter = DecimalFormat("0.00")

    /**
     * 距离保留两位小数；左右侧行的值已是文字，原样显示。后缀非空时加在值之后。
     */
    fun formatValue(type: ABLineStakeoutRowType, value: Any, additionalInfo: String? = null): String {
        val formattedValue = when (type) {
            ABLineStakeoutRowType.DISTANCE_TO_LINE,
            ABLineStakeoutRowType.DISTANCE_TO_A,
            ABLineStakeoutRowType.DISTANCE_TO_B -> distanceFormatter.format(value)
            ABLineStakeoutRowType.POSITION_RELATIVE_TO_LINE -> value.toString()
        }
        return if (additionalInfo.isNullOrEmpty()) formattedValue else "$formattedValue $additionalInfo"
    }
}
