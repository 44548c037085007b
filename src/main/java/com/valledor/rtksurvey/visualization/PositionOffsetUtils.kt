/*
 * Supplies the zeroed starting rows for a two-column position-offset display. Each call builds a
 * new list: the primary column holds northing and distance rows, and the secondary column holds
 * westing and height-difference rows.
 */
package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.base.RowData

/**
 * 位置偏移相关的实用工具
 */
object PositionOffsetUtils {
    
    /**
     * 获取初始行数据 - 主列数据
     */
    fun getPrimaryRowData(): List<RowData<PositionOffsetRowType>> {
        return listOf(
            RowData(PositionOffsetRowType.NORTHING, 0.0),
            RowData(PositionOffsetRowType.DISTANCE, 0.0)
        )
    }
    
    /**
     * 获取初始行数据 - 副列数据
     */
    fun getSecondaryRowData(): List<RowData<PositionOffsetRowType>> {
        return listOf(
            RowData(PositionOffsetRowType.WESTING, 0.0),
            RowData(PositionOffsetRowType.HEIGHT_DIFF, 0.0)
        )
    }
}
