/*
 * Produces stakeout display text. Distances get two decimals, so 3.456 reads "3.46", and count
 * rows start from an empty string. A non-empty suffix is added after one space.
 */
package com.valledor.rtksurvey.visualization

import java.text.DecimalFormat

/**
 * 放样输水口桩格式化工具类
 */
object WaterOutletPileStakeoutFormatter {
    private val distanceFormatter = DecimalFormat("0.00")

    /**
     * 格式化放样输水口桩数值
     */
    fun formatValue(
        type: WaterOutletPileStakeoutRowType,
        value: Any,
        additionalInfo: String? = null
    ): String {
        val baseValue = when (type) {
            // Count rows skip format, so a non-numeric value such as their initial empty string
            // never reaches DecimalFormat.
            WaterOutletPileStakeoutRowType.COMPLETED,
            WaterOutletPileStakeoutRowType.UNCOMPLETED -> ""
            WaterOutletPileStakeoutRowType.EAST_WEST_DISTANCE,
            WaterOutletPileStakeoutRowType.NORTH_SOUTH_DISTANCE -> distanceFormatter.format(value)
        }

        return additionalInfo?.takeIf { it.isNotEmpty() }?.let {
            "$baseValue $it"
        } ?: baseValue
    }
}
