/*
 * Runs a suspending action with a fixed receiver and reports its result or failure to a waiting
 * continuation.
 */
package com.valledor.rtksurvey.base

import kotlinx.coroutines.CancellableContinuation

class ExecuteTaskAction<T, R>(
    private val action: suspend T.() -> R,
    private val thisExecuteOrEnqueue: T,
    private val continuation: CancellableContinuation<R>
) {
    suspend fun run() {
        try {
            val result = action(thisExecuteOrEnqueue)
            // Only an active continuation is resumed, so a caller that was cancelled is never
            // resumed.
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(result))
            }
        } catch (e: Exception) {
            // Only Exception subclasses are passed on as failures; any other Throwable propagates
            // out of run.
            if (continuation.isActive) {
                continuation.resumeWith(Result.failure(e))
            }
        }
    }
}
