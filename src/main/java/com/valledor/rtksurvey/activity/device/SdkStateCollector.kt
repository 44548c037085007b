/*
 * Forwards each emitted SDK state to the activity so it can update its connect button.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.diffcore.base.SdkState
import kotlinx.coroutines.flow.FlowCollector

class SdkStateCollector(private val activity: DiffServicesActivity) : FlowCollector<SdkState> {
    override suspend fun emit(value: SdkState) {
        activity.updateConnectButtonState(value)
    }
}
