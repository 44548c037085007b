/*
 * Sends a batch of records to the delete method for one record subclass and suspends until that
 * method reports whether the deletion succeeded.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.adapter.MeasurementRecord
import kotlin.reflect.KClass

private suspend fun MeasurementRecordLibraryActivity.deleteMeasurementsOfType(
    type: kotlin.reflect.KClass<out MeasurementRecord>,
    items: List<MeasurementRecord>
): Boolean {
    // The class must match exactly. A subclass of these record types, or any other type, goes to
    // else and returns false without deleting anything.
    return when (type) {
        MeasurementRecord.PointMeasurement::class -> deletePointMeasurements(items)
        MeasurementRecord.LengthMeasurement::class -> deleteLengthMeasurements(items)
        MeasurementRecord.PointAreaMeasurement::class -> deletePointAreaMeasurements(items)
        MeasurementRecord.SurroundAreaMeasurement::class -> deleteSurroundAreaMeasurements(items)
        MeasurementRecord.TerrainAnalysisMeasurement::class -> deleteTerrainAnalysisMeasurements(items)
        else -> false
    }
}
