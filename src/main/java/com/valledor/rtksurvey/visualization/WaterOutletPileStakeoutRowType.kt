package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

/**
 * 放样输水口桩测量行类型枚举
 */
enum class WaterOutletPileStakeoutRowType(override val labelResId: Int) : RowType {
    // 已完成数量
    COMPLETED(R.string.completed_count),
    // 未完成数量
    UNCOMPLETED(R.string.incomplete_count),
    // 正东西距离
    EAST_WEST_DISTANCE(R.string.east_west_distance),
    // 正北南距离
    NORTH_SOUTH_DISTANCE(R.string.north_south_distance);
}
