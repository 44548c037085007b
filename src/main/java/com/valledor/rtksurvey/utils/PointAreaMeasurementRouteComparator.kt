/*
 * Orders point-area measurement points by ascending sequenceNumber; equal numbers compare as 0, so
 * a stable sort leaves such points in input order.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity

class PointAreaMeasurementRouteComparator : Comparator<PointAreaMeasurementPointEntity> {
    override fun compare(
        o1: PointAreaMeasurementPointEntity,
        o2: PointAreaMeasurementPointEntity,
    ): Int = compareValues(o1.sequenceNumber, o2.sequenceNumber)
}
