/*
 * Shows or hides the centre pole length row as the switch toggles. It gives the tilt measurement
 * module field the same visibility only when the activity's capabilities list at least one
 * supported tilt module.
 */
package com.valledor.rtksurvey.activity.device

import android.view.View
import com.valledor.common.uiwidgets.SwitchButton
import com.valledor.rtksurvey.databinding.ActivityRtkOtherSettingsBinding

class CenterPoleVisibilityListener(
    private val binding: ActivityRtkOtherSettingsBinding,
    private val activity: RtkOtherSettingsActivity
) : SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
        binding.llTheCenterPoleLength.visibility = if (isChecked) View.VISIBLE else View.GONE
        val otherSettings = activity.rtkDeviceCapabilities?.otherSettings
        val visibility = if (isChecked) View.VISIBLE else View.GONE
        val supportedTiltMeasurementModules =
            otherSettings?.tiltMeasurement?.supportedTiltMeasurementModules
        // A null capability chain or an empty module list leaves the tilt field's visibility
        // unchanged.
        if (supportedTiltMeasurementModules?.isNotEmpty() == true) {
            binding.lfvTiltMeasurementModule.visibility = visibility
        }
    }
}
