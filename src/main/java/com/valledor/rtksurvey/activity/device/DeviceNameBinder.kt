/*
 * Puts the connected Bluetooth device's name on screen. With no device, or a device whose name is
 * null, it shows the not-connected string instead.
 */
package com.valledor.rtksurvey.activity.device

import android.bluetooth.BluetoothDevice
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityDiffServicesBinding

class DeviceNameBinder(private val binding: ActivityDiffServicesBinding, private val activity: DiffServicesActivity) : (BluetoothDevice?) -> Unit {
    override fun invoke(device: BluetoothDevice?) {
        binding.tvDeviceName.text = device?.name ?: activity.getString(R.string.state_not_connected)
    }
}
