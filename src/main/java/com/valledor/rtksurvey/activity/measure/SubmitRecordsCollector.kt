/*
 * Passes each emitted record list to the activity's measurementRecordLibraryAdapter through
 * submitList, so every new emission replaces the list the adapter holds.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.adapter.MeasurementRecord
import kotlinx.coroutines.flow.FlowCollector

private class SubmitRecordsCollector(
    private val activity: MeasurementRecordLibraryActivity
) : FlowCollector<List<MeasurementRecord>> {
    override suspend fun emit(value: List<MeasurementRecord>) {
        activity.measurementRecordLibraryAdapter.submitList(value)
    }
}
