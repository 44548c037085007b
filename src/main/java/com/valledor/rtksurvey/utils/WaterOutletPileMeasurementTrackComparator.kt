/*
 * Sorts water-outlet pile measurement points by sequenceNumber, lowest first, with compareValues
 * placing a null number, if allowed, before all values.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

class WaterOutletPileMeasurementTrackComparator
    : Comparator<WaterOutletPileMeasurementPointEntity> {
    override fun compare(
        o1: WaterOutletPileMeasurementPointEntity,
        o2: WaterOutletPileMeasurementPointEntity,
    ): Int = compareValues(o1.sequenceNumber, o2.sequenceNumber)
}
