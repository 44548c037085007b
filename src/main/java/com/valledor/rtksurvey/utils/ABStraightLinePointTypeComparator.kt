/*
 * Orders AB straight-line points by the natural ordering of their point type, not by sequence.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity

import kotlin.comparisons.compareValues

/**
 * AB直线点类型比较器
 */
class ABStraightLinePointTypeComparator : Comparator<ABStraightLineMeasurementPointEntity> {
    /**
     * Points of the same type compare as 0, and a null type sorts before any non-null type.
     */
    override fun compare(
	o1: ABStraightLineMeasurementPointEntity,
	o2: ABStraightLineMeasurementPointEntity
    ): Int = compareValues(o1.pointType, o2.pointType)
}
