/*
 * Collects the view model's diff state and passes each value to the activity through
 * SdkStateCollector.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel

/**
 * 观察SDK State
 */
class DiffStateObserver(private val viewModel: BluetoothConnectionViewModel, private val activity: DiffServicesActivity) {
    suspend fun observe() {
        // collect returns only when the flow completes, so this suspends until then or until it is
        // cancelled.
        viewModel.diffState.collect(SdkStateCollector(activity))
    }
}
