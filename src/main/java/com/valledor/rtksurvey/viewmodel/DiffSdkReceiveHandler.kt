package com.valledor.rtksurvey.viewmodel

import com.valledor.common.utils.BinaryConvertUtils
import com.valledor.common.utils.RTCMUtils
import com.valledor.rtksurvey.bean.BtDataTypeEnum
import com.valledor.rtksurvey.bean.ReceivedDataType
import com.valledor.rtksurvey.manager.RTCMBaseStationManager

/**
 * A handler for processing data received from the Differential SDK.
 *
 * @property model The primary ViewModel for Bluetooth connectivity.
 */
class DiffSdkReceiveHandler(private val model: BluetoothConnectionViewModel) : (ByteArray) -> Unit {

    /**
     * Handles incoming RTCM data from the SDK.
     * It parses the data for station info, forwards it to the GNSS device if connected,
     * and adds it to the received data list.
     *
     * @param data The byte array received from the SDK.
     */
    override fun invoke(data: ByteArray) {
        // 解析1005/1006信号获取基站信息
        val baseStationInfo: Map<String, Any>? = RTCMUtils.parseRTCM1005Or1006(data)
        // 更新基站信息
        baseStationInfo?.let {
            // Station info is updated only when the parser returns a non-null map.
            RTCMBaseStationManager.updateBaseStationInfo(it)
        }
        // Data goes to the device only while connected, and not at all if btHandler is null.
        if (model.isConnected()) {
          model.btHandler?.sendData(data, BtDataTypeEnum.RTCM_DATA,
                1001, false, 1)
        }

        // Every chunk is recorded as hex text under the TCP type, whether or not it reached the
        // device.
        model.addToReceivedDataList(
            BinaryConvertUtils.bytesToHex(data),
            ReceivedDataType.TCP
        )
    }
}
