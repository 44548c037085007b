/*
 * Builds the initial point-to-area rows, one for each of the four row types, each starting at 0.0.
 */
package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.base.RowData

/**
 * 点转面积测量工具管理器工具类
 * 专门处理点转面积工具的行数据创建
 */
object PointAreaMeasurementUtils {
    
    /**
     * 创建点转面积的行数据
     * 
     * @return 点转面积的行数据列表
     */
    fun getPointAreaMeasurementRowData(): List<RowData<PointAreaMeasurementRowType>> {
        // Each enum constant appears once, so a new row type needs an entry here to get a row.
        return listOf(
            RowData(PointAreaMeasurementRowType.START_POINT_DISTANCE, 0.0),
            RowData(PointAreaMeasurementRowType.PREVIOUS_POINT_DISTANCE, 0.0),
            RowData(PointAreaMeasurementRowType.AREA, 0.0),
            RowData(PointAreaMeasurementRowType.PERIMETER, 0.0)
        )
    }
}
