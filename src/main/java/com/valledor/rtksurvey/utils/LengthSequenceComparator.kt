/*
 * Orders length measurement points by ascending sequence number.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.LengthMeasurementPointEntity

import kotlin.comparisons.compareValues

/**
 * 测线长度序号比较器
 */
class LengthSequenceComparator : Comparator<LengthMeasurementPointEntity> {
    /**
     * Equal sequence numbers compare as 0, and compareValues places a null number first.
     */
    override fun compare(o1: LengthMeasurementPointEntity, o2: LengthMeasurementPointEntity): Int
	= compareValues(o1.sequenceNumber, o2.sequenceNumber)
}
