/*
 * Adapter collector that converts each upstream value to Double, passes it through the
 * ThresholdFilter and forwards only the non-null results downstream.
 */
package com.valledor.rtksurvey.activity

import com.valledor.rtksurvey.utils.ThresholdFilter

import kotlinx.coroutines.flow.FlowCollector

internal class ThresholdCollector<T>(
    private val collector: FlowCollector<Double>,
    private val thresholdFilter: ThresholdFilter
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be Numbers. Any other type fails here with ClassCastException.
        val azimuth = (value as Number).toDouble()
        val filtered = thresholdFilter.filter(azimuth)
        if (filtered != null) {
            collector.emit(filtered)
        }
    }
}
