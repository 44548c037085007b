/*
 * Relays each ping result from a flow to the map activity's ping update, with one call per
 * emission.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.rtksurvey.manager.PingResult

import kotlinx.coroutines.flow.FlowCollector

internal class PingResultCollector(
    private val activity: LocationSharingMapActivity,
) : FlowCollector<PingResult> {
    override suspend fun emit(value: PingResult) {
        activity.updatePing(value)
    }
}
