/*
 * Coroutine block that logs the persistent device ID through the activity's logger. It reads the
 * ID but does not store it.
 */
package com.valledor.rtksurvey.activity

import com.valledor.rtksurvey.modules.PersistentDeviceIdModule

import kotlinx.coroutines.CoroutineScope

internal class InitDeviceIdTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        activity.log.i("Device ID: ${PersistentDeviceIdModule.getDeviceId()}")
    }
}
