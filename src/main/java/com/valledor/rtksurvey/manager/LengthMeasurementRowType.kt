package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

/**
 * 测距工具的行类型
 */
enum class LengthMeasurementRowType(override val labelResId: Int) : RowType {
    
    /**
     * 水平直线距离
     */
    HORIZONTAL_STRAIGHT_DISTANCE(R.string.lm_horizontal_straight_distance),
    
    /**
     * 水平曲线距离
     */
    HORIZONTAL_CURVE_DISTANCE(R.string.lm_horizontal_curve_distance),
    
    /**
     * 空间直线距离
     */
    SPATIAL_STRAIGHT_DISTANCE(R.string.lm_spatial_straight_distance),
    
    /**
     * 高差
     */
    HEIGHT_DIFFERENCE(R.string.lm_height_difference)
}
