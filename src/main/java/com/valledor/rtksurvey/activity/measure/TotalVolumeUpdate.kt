/*
 * Wraps a fixed total volume as a callable that shows it on the measurement screen binding passed
 * in.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementBinding

/**
 * 更新总体积
 *
 * @property totalVolume 总体积
 */
private class TotalVolumeUpdate(private val totalVolume: Double) : (ActivityTerrainAnalysisMeasurementBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementBinding) {
        // The value is captured at construction, so every call writes the same total, whenever it
        // runs.
        binding.utvTotalVolume.setValue(totalVolume)
    }
}
