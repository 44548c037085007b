/*
 * Rounds converted position offset values to two decimals and appends an optional suffix. The
 * three distance-like rows share one formatter, and the height difference row uses another with
 * the same pattern.
 */
package com.valledor.rtksurvey.manager

import java.text.DecimalFormat

/**
 * 方位角转点工具数据格式化规则
 * 专门处理方位角转点工具的格式化逻辑
 */
object PositionOffsetFormatter {
    
    // 方位角转点工具专用格式化器
    private val distanceFormatter = DecimalFormat("0.00")
    private val heightFormatter = DecimalFormat("0.00")
    
    // 格式化常量
    private const val DISTANCE_FORMAT = "0.00"
    private const val HEIGHT_FORMAT = "0.00"
    
    /**
     * 格式化方位角转点工具的数值
     * 集中管理方位角转点工具的格式化规则
     */
    fun formatValue(type: PositionOffsetRowType, value: Double, additionalInfo: String? = null): String {
        // The when covers the enum exhaustively, so a new row type will not compile until it is
        // mapped here.
        val formatter = when (type) {
            PositionOffsetRowType.DISTANCE -> distanceFormatter
            PositionOffsetRowType.NORTHING -> distanceFormatter
            PositionOffsetRowType.WESTING -> distanceFormatter
            PositionOffsetRowType.HEIGHT_DIFF -> heightFormatter
        }
        
        val formattedValue = formatter.format(value)
        return additionalInfo?.let { "$formattedValue $it" } ?: formattedValue
    }
}
