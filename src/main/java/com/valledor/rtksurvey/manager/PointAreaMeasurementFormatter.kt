/*
 * Rounds a converted point-to-area value to two decimals and appends an optional suffix. Every row
 * type maps to a "0.00" formatter, with length and area kept as separate instances.
 */
package com.valledor.rtksurvey.manager

import java.text.DecimalFormat

/**
 * 点转面积工具数据格式化规则
 * 专门处理点转面积工具的格式化逻辑
 */
object PointAreaMeasurementFormatter {
    
    // 点转面积工具专用格式化器
    private val lengthFormatter = DecimalFormat("0.00")
    private val areaDiffFormatter = DecimalFormat("0.00")
    
    // 格式化常量
    private const val LENGTH_FORMAT = "0.00"
    private const val AREA_FORMAT = "0.00"
    
    /**
     * 格式化点转面积工具的数值
     * 集中管理点转面积工具的格式化规则
     */
    fun formatValue(type: PointAreaMeasurementRowType, value: Double, additionalInfo: String? = null): String {
        // The when covers the enum exhaustively, so a new row type fails to compile until it is
        // mapped here.
        val formatter = when (type) {
            PointAreaMeasurementRowType.START_POINT_DISTANCE -> lengthFormatter
            PointAreaMeasurementRowType.PREVIOUS_POINT_DISTANCE -> lengthFormatter
            PointAreaMeasurementRowType.AREA -> areaDiffFormatter
            PointAreaMeasurementRowType.PERIMETER -> lengthFormatter
        }
        
        val formattedValue = formatter.format(value)
        // For example, 3.14159 with suffix "U" gives "3.14 U", and with no suffix just "3.14".
        return additionalInfo?.let { "$formattedValue $it" } ?: formattedValue
    }
}
