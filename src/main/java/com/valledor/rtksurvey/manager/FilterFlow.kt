/*
 * Wraps an upstream snapshot flow so that each collection passes values through FilterCollector
 * before they reach the downstream collector.
 */
package com.valledor.rtksurvey.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterFlow(
    private val upstream: Flow<CoordinateSnapshot>
) : Flow<CoordinateSnapshot> {
    override suspend fun collect(collector: FlowCollector<CoordinateSnapshot>) {
        upstream.collect(FilterCollector(collector))
    }

}
