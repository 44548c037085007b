/*
 * Sorts terrain-analysis measurement points by sequenceNumber, lowest first; equal numbers compare
 * as 0, so a stable sort keeps those points in input order.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity

class TerrainAnalysisMeasurementTrackComparator
    : Comparator<TerrainAnalysisMeasurementPointEntity> {
    override fun compare(
        o1: TerrainAnalysisMeasurementPointEntity,
        o2: TerrainAnalysisMeasurementPointEntity,
    ): Int = compareValues(o1.sequenceNumber, o2.sequenceNumber)
}
