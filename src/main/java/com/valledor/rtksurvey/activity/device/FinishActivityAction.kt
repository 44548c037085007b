/*
 * Finishes the owning activity when invoked as a callback.
 */
package com.valledor.rtksurvey.activity.device

/**
 * 终止自身
 */
class FinishActivityAction(private val activity: DiffServicesActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
