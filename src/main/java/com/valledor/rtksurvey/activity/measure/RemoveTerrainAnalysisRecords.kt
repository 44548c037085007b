/*
 * Clears terrain data for each terrain-analysis record, then asks the view model to delete those
 * records. The continuation is completed through DeleteTerrainAnalysisCallback, or with false if
 * an exception is caught.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.adapter.MeasurementRecord
import com.valledor.rtksurvey.modules.TerrainMapperModule
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

private suspend fun MeasurementRecordLibraryActivity.removeTerrainAnalysisRecords(
    items: List<MeasurementRecord>,
    continuation: kotlinx.coroutines.CancellableContinuation<Boolean>
) {
    try {
        // Other record kinds in items are ignored. If none match, the view model is still called
        // with an empty list.
        val terrainItems = items.filterIsInstance<MeasurementRecord.TerrainAnalysisMeasurement>()
        terrainItems.forEach { item ->
            val terrainBuilder = TerrainMapperModule.terrainBuilder?.get()
            // The builder is looked up again for each item. Cleanup is skipped when terrainBuilder
            // is null or get() returns null.
            terrainBuilder?.cleanTerrainFromJobId(item.data.id)
        }
        terrainAnalysisMeasurementBoxViewModel.removeTerrainAnalysisMeasurements(
            terrainItems.map { it.data },
            DeleteTerrainAnalysisCallback(continuation)
        )
    } catch (e: Exception) {
        // Resuming with false ends the caller's suspension when the cleanup loop or the view model
        // call throws.
        continuation.resume(false)
    }
}
