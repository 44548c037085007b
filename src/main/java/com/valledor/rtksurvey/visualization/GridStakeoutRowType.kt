/*
 * Defines four grid stakeout rows, two completion-status rows and two axis distances, each linked
 * to a label string resource.
 */
package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

enum class GridStakeoutRowType(
    override val labelResId: Int,
) : RowType {
    COMPLETED(R.string.gridstakeout_finishes), // 完成情况
    UNCOMPLETED(R.string.gridstakeout_unfinished), // 完成情况
    EAST_WEST_DISTANCE(R.string.navigate_e_w), // 东/西
    NORTH_SOUTH_DISTANCE(R.string.navigate_n_s); // 南/北

}
