/*
 * Coroutine block that streams non-null compass azimuths through a ThresholdFlow, which wraps a
 * ThresholdFilter, into a CompassCollector. The collect call suspends until the source flow
 * completes or the coroutine is cancelled.
 */
package com.valledor.rtksurvey.activity

import com.valledor.rtksurvey.manager.CompassManager
import com.valledor.rtksurvey.utils.ThresholdFilter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull

internal class CompassUpdatesTask(
    private val manager: MainActivity.LocationSensorManager,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val filter = ThresholdFilter(1.5)
        val flow = CompassManager.azimuth.filterNotNull()
        val thresholdFlow = ThresholdFlow(flow, filter)
        val collector = CompassCollector(manager, activity)
        thresholdFlow.collect(collector)
    }
}
