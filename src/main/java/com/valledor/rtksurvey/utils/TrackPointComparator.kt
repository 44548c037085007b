/*
 * Sorting track points with it follows their sequenceNumber order; equal numbers compare as 0, so
 * a stable sort keeps them in input order.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.TrackPointEntity

/**
 * 按 sequenceNumber 属性升序排列
 */
class TrackPointComparator : Comparator<TrackPointEntity> {
    override fun compare(o1: TrackPointEntity, o2: TrackPointEntity): Int =
        compareValues(o1.sequenceNumber, o2.sequenceNumber)
}
