/*
 * Orders water outlet pile measurement points by ascending sequence number, so sequence 2 precedes
 * sequence 6.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

import kotlin.comparisons.compareValues

/**
 * 出水口测量序号比较器
 */
class WaterOutletPileSequenceComparator : Comparator<WaterOutletPileMeasurementPointEntity> {
    /**
     * Ties return 0, and compareValues places a null sequence number ahead of every non-null one.
     */
    override fun compare(
	o1: WaterOutletPileMeasurementPointEntity,
	o2: WaterOutletPileMeasurementPointEntity
    ): Int = compareValues(o1.sequenceNumber, o2.sequenceNumber)
}
