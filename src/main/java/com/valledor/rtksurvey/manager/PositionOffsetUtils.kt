/*
 * Splits the four position offset row types into two columns of two rows, each row starting at
 * 0.0.
 */
package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.base.RowData

/**
 * 方向转点工具管理器工具类
 * 专门处理方向转点工具的行数据创建
 */
object PositionOffsetUtils {
    
    /**
     * 创建方向转点工具的第一列行数据
     * 
     * @return 第一列的行数据列表
     */
    fun getPrimaryRowData(): List<RowData<PositionOffsetRowType>> {
        // Together with the second list, this covers every row type exactly once.
        return listOf(
            RowData(PositionOffsetRowType.NORTHING, 0.0),
            RowData(PositionOffsetRowType.DISTANCE, 0.0)
        )
    }
    
    /**
     * 创建方向转点工具的第二列行数据
     * 
     * @return 第二列的行数据列表
     */
    fun getSecondaryRowData(): List<RowData<PositionOffsetRowType>> {
        // Holds the two types left out of the first column.
        return listOf(
            RowData(PositionOffsetRowType.WESTING, 0.0),
            RowData(PositionOffsetRowType.HEIGHT_DIFF, 0.0)
        )
    }
}
