/*
 * Resumes a suspended coroutine with the success flag of a batch point save, so each instance may
 * be called only once.
 */
package com.valledor.rtksurvey.activity.measure

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SaveABCurveMeasurementPointsCallback(
    private val continuation: CancellableContinuation<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        continuation.resume(isSuccess)
    }
}
