/*
 * Wraps a continuation so that reporting the surround-area deletion result resumes the suspended
 * caller with that Boolean.
 */
package com.valledor.rtksurvey.activity.measure

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class DeleteSurroundAreaCallback(
    private val continuation: CancellableContinuation<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        continuation.resume(result)
    }
}
