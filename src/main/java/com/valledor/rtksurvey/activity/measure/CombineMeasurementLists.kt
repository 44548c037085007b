/*
 * Hands the terrain, surround-area, point-area, length and point lists, unchanged and in that
 * order, to buildCombinedList and returns its result as the list of records.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.rtksurvey.adapter.MeasurementRecord

/**
 * Combines the five measurement lists into one record list via buildCombinedList.
 */
private fun MeasurementRecordLibraryActivity.combineMeasurementLists(
    terrainMeasurementList: List<TerrainAnalysisMeasurementEntity>,
    surroundAreaMeasurementList: List<SurroundAreaMeasurementEntity>,
    pointAreaMeasurementList: List<PointAreaMeasurementEntity>,
    lengthMeasurementList: List<LengthMeasurementEntity>,
    pointMeasurementList: List<PointMeasurementEntity>
): List<MeasurementRecord> {
    // Each list has its own entity type, so passing them in the wrong order fails to compile. How
    // the combined records are ordered, and what happens to empty lists, is decided inside
    // buildCombinedList.
    return buildCombinedList(
        terrainMeasurementList,
        surroundAreaMeasurementList,
        pointAreaMeasurementList,
        lengthMeasurementList,
        pointMeasurementList
    )
}
