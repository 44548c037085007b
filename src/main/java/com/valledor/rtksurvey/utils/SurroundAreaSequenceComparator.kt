/*
 * Orders surround-area measurement points by ascending sequence number, so sequence 3 sorts before
 * sequence 7.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

import kotlin.comparisons.compareValues

/**
 * 环绕面积测量序号比较器
 */
class SurroundAreaSequenceComparator : Comparator<SurroundAreaMeasurementPointEntity> {
    /**
     * Ties return 0, and compareValues orders a null sequence number ahead of every non-null one.
     */
    override fun compare(
	o1: SurroundAreaMeasurementPointEntity,
	o2: SurroundAreaMeasurementPointEntity
    ): Int = compareValues(o1.sequenceNumber, o2.sequenceNumber)
}
