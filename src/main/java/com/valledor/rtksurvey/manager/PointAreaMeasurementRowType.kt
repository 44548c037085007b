package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

/**
 * 点转面积测量工具的行类型定义
 * 定义测量结果显示的行类型
 */
enum class PointAreaMeasurementRowType(override val labelResId: Int) : RowType {
    /**
     * 至起点距离（米）
     */
    START_POINT_DISTANCE(R.string.pa_start_point_distance),
    
    /**
     * 至上个点距离（米）
     */
    PREVIOUS_POINT_DISTANCE(R.string.pa_previous_point_distance),
    
    /**
     * 面积（平方米）
     */
    AREA(R.string.pa_area),
    
    /**
     * 周长（米）
     */
    PERIMETER(R.string.pa_perimeter)
}
