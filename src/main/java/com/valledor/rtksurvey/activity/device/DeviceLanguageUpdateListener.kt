/*
 * Callback that ignores its string argument and sends the chosen language to the device through
 * the activity's Bluetooth view model.
 */
package com.valledor.rtksurvey.activity.device

import com.hjq.toast.Toaster
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.OtherSettingsCapability

internal class DeviceLanguageUpdateListener(
    private val activity: RtkOtherSettingsActivity,
    private val newDeviceLanguage: String,
    private val otherSettings: OtherSettingsCapability,
) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.bluetoothConnectionViewModel.updateDeviceLanguage(newDeviceLanguage)
        // When the capability requires the slave machine to disconnect, a notice is shown and
        // cleanUp runs after the update.
        if (otherSettings.deviceLanguage.requiresSlaveMachineDisconnect) {
            // String resource id of the disconnect notice
            Toaster.show(R.string.toast_device_language_disconnect)
            activity.bluetoothConnectionViewModel.cleanUp()
        }
    }
}
