/*
 * Uses the previous comparator first and falls back to columnIndex only on a tie; wrapping
 * GridMeasurementTrackRowComparator gives row-then-column order for grid points.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.GridMeasurementPointEntity

class GridMeasurementTrackColumnComparator(
    val previous: Comparator<GridMeasurementPointEntity>,
) : Comparator<GridMeasurementPointEntity> {
    override fun compare(o1: GridMeasurementPointEntity, o2: GridMeasurementPointEntity): Int {
        // Only a zero from previous lets columnIndex decide the order.
        return previous.compare(o1, o2).let {
            if (it != 0) {
                it
            } else {
                compareValues(o1.columnIndex, o2.columnIndex)
            }
        }
    }
}
