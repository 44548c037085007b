/*
 * Orders grid points by ascending row index only, so all points in one row compare equal.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.GridMeasurementPointEntity

import kotlin.comparisons.compareValues

/**
 * 方格行索引比较器
 */
class GridRowIndexComparator : Comparator<GridMeasurementPointEntity> {
    /**
     * A null row index sorts before any numbered row.
     */
    override fun compare(o1: GridMeasurementPointEntity, o2: GridMeasurementPointEntity): Int
	    = compareValues(o1.rowIndex, o2.rowIndex)
}
