/*
 * Applies the lock state given at construction as the controller's auto-center setting.
 */
package com.valledor.rtksurvey.base

import com.valledor.common.interfaces.MapController

class NewAutoCenterAction(
    private val newLockState: Boolean
) {
    suspend operator fun invoke(controller: MapController) =
        controller.setAutoCenter(newLockState)
}
