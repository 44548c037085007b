/*
 * Wraps a device lookup as a two-argument function. Each call queries btDeviceBoxViewModel by the
 * given MAC address plus the connection mode fixed at construction, and the callback receives the
 * entity or null.
 */
package com.valledor.rtksurvey.viewmodel

import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.entity.BtDeviceEntity

internal class GetBtDeviceByMacAddressLambda(
    private val model: BluetoothConnectionViewModel,
    private val connectionMode: BtModeEnum
) :
    Function2<String, (BtDeviceEntity?) -> Unit, Unit> {
    override fun invoke(macAddress: String, callback: (BtDeviceEntity?) -> Unit) {
        this.model.btDeviceBoxViewModel.getBtDeviceByMacAddressAndConnectionMode(
            macAddress = macAddress,
            connectionMode = connectionMode,
            callback
        )
    }

}
