/*
 * Resumes a suspended coroutine with the point id passed to this save callback.
 */
package com.valledor.rtksurvey.activity.measure

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SaveABCurveMeasurementPointCallback(
    private val continuation: CancellableContinuation<Long>
) : (Long) -> Unit {
    override fun invoke(pointId: Long) {
        continuation.resume(pointId)
    }
}
