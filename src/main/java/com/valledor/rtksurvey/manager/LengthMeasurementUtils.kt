/*
 * Builds the starting rows for the length measurement display, one row for each of the four length
 * row types, each holding 0.0.
 */
package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.base.RowData

/**
 * 测距工具管理器工具类
 * 专门处理测距工具的行数据创建
 */
object LengthMeasurementUtils {
    
    /**
     * 创建测距工具的行数据
     * 
     * @return 测距工具的行数据列表
     */
    fun getLengthMeasurementRowData(): List<RowData<LengthMeasurementRowType>> {
        // Only the types listed here get a row, so a row type added to the enum needs its own
        // entry.
        return listOf(
            RowData(LengthMeasurementRowType.HORIZONTAL_STRAIGHT_DISTANCE, 0.0),
            RowData(LengthMeasurementRowType.HORIZONTAL_CURVE_DISTANCE, 0.0),
            RowData(LengthMeasurementRowType.SPATIAL_STRAIGHT_DISTANCE, 0.0),
            RowData(LengthMeasurementRowType.HEIGHT_DIFFERENCE, 0.0)
        )
    }
    
}
