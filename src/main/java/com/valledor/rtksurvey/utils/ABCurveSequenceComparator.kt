/*
 * Orders AB curve measurement points by ascending sequence number, so sequence 2 sorts before
 * sequence 5.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity

import kotlin.comparisons.compareValues

/**
 * AB曲线序列号比较器
 */
class ABCurveSequenceComparator : Comparator<ABCurveMeasurementPointEntity> {
    /**
     * Equal numbers return 0, and compareValues puts a null number before any non-null one.
     */
    override fun compare(o1: ABCurveMeasurementPointEntity, o2: ABCurveMeasurementPointEntity): Int
            = compareValues(o1.sequenceNumber, o2.sequenceNumber)
}
