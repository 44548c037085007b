/*
 * Orders grid points by the base comparator first and uses ascending column index only to break
 * its ties.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.GridMeasurementPointEntity

import kotlin.comparisons.compareValues

/**
 * 方格行索引，列索引比较器
 *
 * @param base 原始行索引比较器
 */
class GridRowThenColumnComparator(
    private val base: Comparator<GridMeasurementPointEntity>)
    : Comparator<GridMeasurementPointEntity> {
    /**
     * With GridRowIndexComparator as base, row 1 column 3 precedes row 2 column 0, and row 1
     * column 0 precedes row 1 column 3.
     */
    override fun compare(o1: GridMeasurementPointEntity, o2: GridMeasurementPointEntity): Int {
	val rowCompareValues =
	    base.compare(o1, o2)
	return if (rowCompareValues == 0) compareValues(o1.columnIndex, o2.columnIndex)
	else rowCompareValues
    }
}
