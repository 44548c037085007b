/*
 * Orders track points by ascending sequence number.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.TrackPointEntity

import kotlin.comparisons.compareValues

/**
 * 轨迹序号比较器
 */
class TrackSequenceComparator : Comparator<TrackPointEntity> {
    /**
     * Equal sequence numbers return 0, and compareValues sorts a null number before any non-null
     * one.
     */
    override fun compare(o1: TrackPointEntity, o2: TrackPointEntity): Int
	    = compareValues(o1.sequenceNumber, o2.sequenceNumber)
}
