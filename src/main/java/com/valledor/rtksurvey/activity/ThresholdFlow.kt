/*
 * Flow wrapper that applies a ThresholdFilter to another Double flow. Each collect subscribes to
 * the source again, and all of these collections share the same filter object.
 */
package com.valledor.rtksurvey.activity

import com.valledor.rtksurvey.utils.ThresholdFilter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ThresholdFlow(
    private val flow: Flow<Double>,
    private val thresholdFilter: ThresholdFilter
) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        flow.collect(
            ThresholdCollector(collector, thresholdFilter)
        )
    }
}
