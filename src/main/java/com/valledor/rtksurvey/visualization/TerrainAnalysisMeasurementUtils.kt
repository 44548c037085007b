/*
 * Returns a new list of the four terrain rows (highest, lowest and average height, then height
 * difference). Each starts at 0.0, so it first formats as 0.000 plus its unit.
 */
package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.base.RowData

/**
 * 地形分析行数据提供者
 */
object TerrainAnalysisMeasurementUtils {

    fun getTerrainAnalysisMeasurementRowData(): List<RowData<TerrainAnalysisMeasurementRowType>> {
        return listOf(
            RowData(TerrainAnalysisMeasurementRowType.HIGHEST_HEIGHT, 0.0),
            RowData(TerrainAnalysisMeasurementRowType.LOWEST_HEIGHT, 0.0),
            RowData(TerrainAnalysisMeasurementRowType.AVERAGE_HEIGHT, 0.0),
            RowData(TerrainAnalysisMeasurementRowType.HEIGHT_DIFFERENCE, 0.0)
        )
    }
}
