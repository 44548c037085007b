/*
 * No-argument callback that finishes the given activity when invoked.
 */
package com.valledor.rtksurvey.activity.device

internal class FinishActivityFunction(private val activity: RtkOtherSettingsActivity) :
    () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
