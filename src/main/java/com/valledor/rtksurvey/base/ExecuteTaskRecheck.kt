package com.valledor.rtksurvey.base

import com.google.android.gms.internal.ads.Nz

/**
 * Same comparison as ExecuteTaskCheck, against its own stored task.
 */
class ExecuteTaskRecheck(
    private val executeTask: suspend () -> Unit
) {
    // Whether the given task is this executeTask.
    operator fun invoke(task: suspend () -> Unit): Boolean = Nz.f(task, executeTask)
}
