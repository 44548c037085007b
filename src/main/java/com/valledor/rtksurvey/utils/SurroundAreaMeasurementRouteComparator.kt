/*
 * Orders surround-area measurement points by ascending sequenceNumber, so a sorted list runs from
 * the lowest numbered point to the highest.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

class SurroundAreaMeasurementRouteComparator : Comparator<SurroundAreaMeasurementPointEntity> {
    override fun compare(
        o1: SurroundAreaMeasurementPointEntity,
        o2: SurroundAreaMeasurementPointEntity,
    ): Int = compareValues(o1.sequenceNumber, o2.sequenceNumber)
}
