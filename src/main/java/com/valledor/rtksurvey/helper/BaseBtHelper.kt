/*
 * Supplies empty default bodies for the BtHandler operations declared here, plus a nullable
 * response callback, so a subclass overrides only what it supports; any method left unoverridden
 * silently does nothing.
 */
package com.valledor.rtksurvey.helper

import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.rtksurvey.bean.BtDataTypeEnum
import com.valledor.rtksurvey.bean.BtDeviceItem
import com.valledor.rtksurvey.interfaces.BtHandler
import com.valledor.rtksurvey.interfaces.BtRspCallback

import kotlin.jvm.JvmName

// 蓝牙助手基类
open class BaseBtHelper : BtHandler {
    // 蓝牙回调
    var btRspCallback: BtRspCallback? = null

    // 手动设置回调
    @JvmName("setBtRspCallbackManually")
    fun setBtRspCallbackManually(callback: BtRspCallback) {
        // Replaces any earlier callback; clearing it requires assigning null to the property,
        // since this parameter is non-null.
        btRspCallback = callback
    }

    override fun startScan() {}

    override fun stopScan() {}

    override fun connect(btDeviceItem: BtDeviceItem) {}

    override fun destroy() {}

    /**
     * Every argument is ignored here, so no data is sent, queued or retried unless a subclass
     * overrides this.
     */
    override fun sendData(
        data: ByteArray,
        dataType: BtDataTypeEnum,
        priority: Int,
        shouldRetry: Boolean,
        maxRetries: Int
    ) {}

    override fun connectByBtDeviceEntity(btDeviceEntity: BtDeviceEntity) {}

    override fun connectByMac(macAddress: String) {}

    override fun disconnect() {}

    override fun cancelConnect(setCancelledState: Boolean) {}

    override fun clearSendQueue() {}
}
