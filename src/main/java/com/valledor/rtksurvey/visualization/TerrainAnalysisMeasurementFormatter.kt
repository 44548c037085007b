/*
 * Renders a terrain value with exactly three decimals, so 12.3456 becomes "12.346". Any non-empty
 * suffix is appended after one space, and the row type is never consulted.
 */
package com.valledor.rtksurvey.visualization

import java.text.DecimalFormat

/**
 * 地形分析格式化工具类
 */
object TerrainAnalysisMeasurementFormatter {
    // 高程：保留小数后3位
    private val heightFormatter = DecimalFormat("0.000")

    /**
     * 格式化地形分析测量数值
     */
    fun formatValue(
        type: TerrainAnalysisMeasurementRowType,
        value: Double,
        additionalInfo: String? = null
    ): String {
        val baseValue = heightFormatter.format(value)

        return additionalInfo?.takeIf { it.isNotEmpty() }?.let {
            "$baseValue $it"
        } ?: baseValue
    }
}
