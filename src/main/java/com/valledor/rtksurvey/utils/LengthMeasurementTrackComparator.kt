/*
 * Sorts length measurement points by sequenceNumber, lowest first, with compareValues placing a
 * null number, if allowed, ahead of all others.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.LengthMeasurementPointEntity

class LengthMeasurementTrackComparator : Comparator<LengthMeasurementPointEntity> {
    override fun compare(o1: LengthMeasurementPointEntity, o2: LengthMeasurementPointEntity): Int =
        compareValues(o1.sequenceNumber, o2.sequenceNumber)
}
