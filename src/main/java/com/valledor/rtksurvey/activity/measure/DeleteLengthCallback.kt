/*
 * Turns a Boolean result callback into resuming a suspended coroutine with the length deletion
 * outcome; invoke it only once.
 */
package com.valledor.rtksurvey.activity.measure

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class DeleteLengthCallback(
    private val continuation: CancellableContinuation<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        continuation.resume(result)
    }
}
