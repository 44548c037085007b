/*
 * Shows the transmission rate by appending "B/s" to the raw value, with no unit scaling.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.rtksurvey.databinding.ActivityDiffServicesBinding

class TransmissionSpeedBinder(private val binding: ActivityDiffServicesBinding) : (Int?) -> Unit {
    override fun invoke(newValue: Int?) {
        binding.tvTransmissionSpeed.setText("$newValue B/s")
    }
}
