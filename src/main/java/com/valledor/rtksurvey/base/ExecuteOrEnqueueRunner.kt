/*
 * Holds a suspending task and runs it each time run is called.
 */
package com.valledor.rtksurvey.base

class ExecuteOrEnqueueRunner(
    private val executeTask: suspend () -> Unit
) {
    suspend fun run() = executeTask()
}
