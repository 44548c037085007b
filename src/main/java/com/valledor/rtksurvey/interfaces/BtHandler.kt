/*
 * Declares the Bluetooth operations a handler must provide: scanning, connecting by scanned item,
 * MAC address or stored entity, disconnecting or cancelling a pending connection, queued data
 * sending and final teardown.
 */
package com.valledor.rtksurvey.interfaces

import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.rtksurvey.bean.BtDataTypeEnum
import com.valledor.rtksurvey.bean.BtDeviceItem

interface BtHandler {
    fun startScan()
    fun stopScan()
    fun connect(btDeviceItem: BtDeviceItem)
    fun connectByMac(macAddress: String)
    fun connectByBtDeviceEntity(btDeviceEntity: BtDeviceEntity)
    fun disconnect()
    fun cancelConnect(setCancelledState: Boolean = true)
    /**
     * With the defaults, a plain call sends an AT_COMMAND at priority 0 and allows up to 3
     * retries.
     */
    fun sendData(
        data: ByteArray,
        dataType: BtDataTypeEnum = BtDataTypeEnum.AT_COMMAND,
        priority: Int = 0,
        shouldRetry: Boolean = true,
        maxRetries: Int = 3
    )
    fun clearSendQueue()
    fun destroy()
}
