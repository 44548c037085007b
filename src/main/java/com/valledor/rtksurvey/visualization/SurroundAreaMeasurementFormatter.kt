/*
 * Turns an already converted enclosed-area value into display text. Area and perimeter get two
 * decimals, while unit price and total get a "¥ " prefix, so 12.5 reads "¥ 12.50". A non-empty
 * suffix follows after one space.
 */
package com.valledor.rtksurvey.visualization

import java.text.DecimalFormat

/**
 * 围合面积格式化工具类
 */
object SurroundAreaMeasurementFormatter {
    // 面积差时: 0.00
    private val areaDiffFormatter = DecimalFormat("0.00")
    private val lengthFormatter = DecimalFormat("0.00")
    // 单价、总金额格式化器 - 添加 ¥ 符号
    private val priceFormatter = DecimalFormat("¥ 0.00")

    /**
     * 格式化围合面积数值
     */
    fun formatValue(
        type: SurroundAreaMeasurementRowType,
        value: Any,
        additionalInfo: String? = null
    ): String {
        // DecimalFormat.format throws IllegalArgumentException for a value that is not a Number,
        // so every row type here needs a numeric value.
        val baseValue = when (type) {
            SurroundAreaMeasurementRowType.AREA -> areaDiffFormatter.format(value)
            SurroundAreaMeasurementRowType.PERIMETER -> lengthFormatter.format(value)
            SurroundAreaMeasurementRowType.UNIT_PRICE,
            SurroundAreaMeasurementRowType.TOTAL_AMOUNT -> priceFormatter.format(value)
        }

        return additionalInfo?.takeIf { it.isNotEmpty() }?.let {
            "$baseValue ${it}"
        } ?: baseValue
    }
}
