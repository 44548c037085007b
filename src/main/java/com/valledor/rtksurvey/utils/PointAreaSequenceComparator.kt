/*
 * Orders point-area measurement points by ascending sequence number, so sequence 1 sorts before
 * sequence 4.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity

import kotlin.comparisons.compareValues

/**
 * 定点面积测量序号比较器
 */
class PointAreaSequenceComparator : Comparator<PointAreaMeasurementPointEntity> {
    /**
     * Equal numbers give 0, and a null number sorts before any non-null one.
     */
    override fun compare(
	o1: PointAreaMeasurementPointEntity,
	o2: PointAreaMeasurementPointEntity
    ): Int = compareValues(o1.sequenceNumber, o2.sequenceNumber)
}
