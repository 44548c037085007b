package com.valledor.rtksurvey.base

/**
 * Same comparison as ExecuteTaskCheck, against its own stored task.
 */
class ExecuteTaskRecheck(
    private val executeTask: suspend () -> Unit
) {
    // Whether the given task is this executeTask.
    operator fun invoke(task: suspend () -> Unit): Boolean = task == executeTask
}
