/*
 * Supplies the starting rows for the two stakeout columns. Each column pairs a status row holding
 * an empty string with a distance row starting at 0.0.
 */
package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.base.RowData

object GridStakeoutUtils {

    /**
     * The primary column shows the completed status with the east-west distance.
     */
    fun getPrimaryRowData(): List<RowData<GridStakeoutRowType>> {

        return listOf(
            RowData(GridStakeoutRowType.COMPLETED, ""),
            RowData(GridStakeoutRowType.EAST_WEST_DISTANCE, 0.0)
        )
    }

    /**
     * The secondary column shows the uncompleted status with the north-south distance.
     */
    fun getSecondaryRowData(): List<RowData<GridStakeoutRowType>> {
        return listOf(
            RowData(GridStakeoutRowType.UNCOMPLETED, ""),
            RowData(GridStakeoutRowType.NORTH_SOUTH_DISTANCE, 0.0)
        )
    }
}
