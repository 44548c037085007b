package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.base.RowData

/**
 * 放样输水口桩行数据提供者
 */
object WaterOutletPileStakeoutUtils {

    /**
     * 获取初始行数据 - 主列数据
     */
    fun getPrimaryRowData(): List<RowData<WaterOutletPileStakeoutRowType>> = listOf(
        RowData(WaterOutletPileStakeoutRowType.COMPLETED, ""),
        RowData(WaterOutletPileStakeoutRowType.EAST_WEST_DISTANCE, 0.0)
    )

    /**
     * 获取初始行数据 - 副列数据
     */
    fun getSecondaryRowData(): List<RowData<WaterOutletPileStakeoutRowType>> = listOf(
        RowData(WaterOutletPileStakeoutRowType.UNCOMPLETED, ""),
        RowData(WaterOutletPileStakeoutRowType.NORTH_SOUTH_DISTANCE, 0.0)
    )

}
