package com.valledor.rtksurvey.base

/**
 * Keeps one task fixed at construction so later tasks can be compared against it.
 */
class ExecuteTaskCheck(
    private val executeTask: suspend () -> Unit
) {
    // Whether the given task is this executeTask.
    operator fun invoke(task: suspend () -> Unit): Boolean = task == executeTask
}
