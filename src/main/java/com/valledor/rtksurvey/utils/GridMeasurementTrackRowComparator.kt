/*
 * Sorts grid measurement points by ascending rowIndex; points sharing a row compare as equal
 * unless a column comparator wraps this one.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.GridMeasurementPointEntity

class GridMeasurementTrackRowComparator : Comparator<GridMeasurementPointEntity> {
    override fun compare(o1: GridMeasurementPointEntity, o2: GridMeasurementPointEntity): Int {
        return compareValues(o1.rowIndex, o2.rowIndex)
    }
}
