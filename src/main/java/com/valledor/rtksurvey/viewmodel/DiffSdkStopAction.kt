package com.valledor.rtksurvey.viewmodel

/**
 * The action run when the differential SDK callback is destroyed.
 *
 * @property isCorsServices Flag indicating if the service is a CORS service.
 * @property model The model for managing Bluetooth connectivity and data processing.
 */
class DiffSdkStopAction(
    private val isCorsServices: Boolean,
    private val model: BluetoothConnectionViewModel
) {
    /**
     * Stops the periodic account check when the service is a CORS service.
     */
    fun run() {
        // Only CORS services stop the periodic account check; for any other service run does
        // nothing.
        if (isCorsServices) {
            model.stopPeriodicAccountCheck()
        }
    }
}
