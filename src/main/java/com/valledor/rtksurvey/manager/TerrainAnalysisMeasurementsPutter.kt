/*
 * Wraps the terrain analysis box view model so that its batch put can be called as a plain
 * function with the measurement list, refresh flag and result callback.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.rtksurvey.viewmodel.TerrainAnalysisMeasurementBoxViewModel

/**
 * 地形分析测量批量保存回调类
 */
internal class TerrainAnalysisMeasurementsPutter(private val receiver: TerrainAnalysisMeasurementBoxViewModel) : Function3<List<TerrainAnalysisMeasurementEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(measurements: List<TerrainAnalysisMeasurementEntity>, refreshList: Boolean, callback: (Boolean) -> Unit) {
        receiver.putTerrainAnalysisMeasurements(measurements, refreshList, callback)
    }
}
