package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

/**
 * 地形分析测量行类型枚举
 */
enum class TerrainAnalysisMeasurementRowType(override val labelResId: Int) : RowType {
    // 最大高程
    HIGHEST_HEIGHT(R.string.highest_height),
    // 最小高程
    LOWEST_HEIGHT(R.string.lowest_height),
    // 平均高程
    AVERAGE_HEIGHT(R.string.average_height),
    // 高程差
    HEIGHT_DIFFERENCE(R.string.height_difference);
}
