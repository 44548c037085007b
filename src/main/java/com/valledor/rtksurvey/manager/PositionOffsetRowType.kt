package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

/**
 * 方位角转点工具的行类型
 */
enum class PositionOffsetRowType(override val labelResId: Int) : RowType {
    
    /**
     * 北向偏移
     */
    NORTHING(R.string.ps_towards_north),
    
    /**
     * 西向偏移
     */
    WESTING(R.string.ps_towards_west),
    
    /**
     * 距离
     */
    DISTANCE(R.string.ps_distance),
    
    /**
     * 高差
     */
    HEIGHT_DIFF(R.string.ps_height_difference)
}
