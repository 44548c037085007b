/*
 * Builds the four terrain analysis rows (highest, lowest and average altitude, plus height
 * difference), each starting at 0.0.
 */
package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.base.RowData

//地形分析测量 行数据（计4行）
object TerrainAnalysisMeasurementUtils {
    /**
     * Each call returns a new list, so callers can hold their own copy of the rows.
     */
    fun getTerrainAnalysisMeasurementRowData(): List<RowData<TerrainAnalysisMeasurementRowType>> =
        listOf(
            RowData(TerrainAnalysisMeasurementRowType.HIGHEST_ALTITUDE,0.0),
            RowData(TerrainAnalysisMeasurementRowType.LOWEST_ALTITUDE,0.0),
            RowData(TerrainAnalysisMeasurementRowType.AVERAGE_ALTITUDE,0.0),
            RowData(TerrainAnalysisMeasurementRowType.HEIGHT_DIFFERENCE,0.0),
        )
}
