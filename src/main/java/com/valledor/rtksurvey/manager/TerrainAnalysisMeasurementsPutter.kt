package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.rtksurvey.viewmodel.TerrainAnalysisMeasurementBoxViewModel

/**
 * 地形分析测量批量保存回调类
 */
internal class TerrainAnalysisMeasurementsPutter(private val receiver: TerrainAnalysisMeasurementBoxViewModel) : Function3<List<TerrainAnalysisMeasurementEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(p1: List<TerrainAnalysisMeasurementEntity>, p2: Boolean, p3: (Boolean) -> Unit) {
        // Adapts putTerrainAnalysisMeasurements to a Function3 so it can be passed as a value; all
        // arguments pass through unchanged.
        receiver.putTerrainAnalysisMeasurements(p1, p2, p3)
    }
}
