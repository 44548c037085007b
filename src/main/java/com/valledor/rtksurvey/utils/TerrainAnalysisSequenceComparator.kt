/*
 * Orders terrain analysis measurement points by ascending sequence number, so sequence 1 precedes
 * sequence 2.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity

import kotlin.comparisons.compareValues

/**
 * 地形分析测量序号比较器
 */
class TerrainAnalysisSequenceComparator : Comparator<TerrainAnalysisMeasurementPointEntity> {
    /**
     * Equal numbers compare as 0, and a null sequence number sorts before any non-null value.
     */
    override fun compare(
	o1: TerrainAnalysisMeasurementPointEntity,
	o2: TerrainAnalysisMeasurementPointEntity
    ): Int = compareValues(o1.sequenceNumber, o2.sequenceNumber)
}
