/*
 * Supplies the starting rows for the two columns of the AB-line stake-out display, all at zero.
 * Distances start at 0.0, and the side row starts at the Int 0, which the display manager shows as
 * on line.
 */
package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.base.RowData

object ABLineStakeoutUtils {

    /**
     * 主列：距 A 点距离、距线距离；每次读取都返回新的行数据
     */
    val primaryRowData: List<RowData<ABLineStakeoutRowType>>
        get() = listOf(
            RowData(ABLineStakeoutRowType.DISTANCE_TO_A, 0.0),
            RowData(ABLineStakeoutRowType.DISTANCE_TO_LINE, 0.0)
        )

    /**
     * 副列：距 B 点距离、左右侧
     */
    val secondaryRowData: List<RowData<ABLineStakeoutRowType>>
        get() = listOf(
            RowData(ABLineStakeoutRowType.DISTANCE_TO_B, 0.0),
            RowData(ABLineStakeoutRowType.POSITION_RELATIVE_TO_LINE, 0)
        )
}
