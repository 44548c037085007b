/*
 * Flow collector that passes each emitted GpsData to the location sensor manager's processGpsData,
 * one value at a time in emission order.
 */
package com.valledor.rtksurvey.activity

import com.valledor.rtksurvey.manager.GpsData

import kotlinx.coroutines.flow.FlowCollector

internal class GpsDataCollector(
    private val manager: MainActivity.LocationSensorManager
) : FlowCollector<GpsData> {
    override suspend fun emit(data: GpsData) {
        manager.processGpsData(data)
    }
}
