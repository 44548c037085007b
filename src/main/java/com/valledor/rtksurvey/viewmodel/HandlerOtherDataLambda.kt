/*
 * Dispatches each received Bluetooth line, already tagged with its prefix type, to the view model.
 * Positioning sentences go to handleNMEAData, and GGA is also sent to the differential service.
 * Status and configuration replies are parsed into their bean types and posted to the matching
 * view-model fields. After dispatch, any type the handler does not classify as NMEA or INFOFIXRLS
 * data is treated as the reply to the pending command. ERROR replies skip that step and go only to
 * handleErrorResponse.
 */
package com.valledor.rtksurvey.viewmodel

import androidx.lifecycle.viewModelScope
import com.valledor.common.bean.AngleCalibrationData
import com.valledor.common.bean.DeviceAllStatus
import com.valledor.common.bean.RtkAuth
import com.valledor.common.bean.RtkBasePos
import com.valledor.common.bean.RtkBtClientReceivedPrefix
import com.valledor.common.bean.RtkCheckUpdate
import com.valledor.common.bean.RtkDTime
import com.valledor.common.bean.RtkDebugMode
import com.valledor.common.bean.RtkDsLocation
import com.valledor.common.bean.RtkExpirationTime
import com.valledor.common.bean.RtkIceCorsMQTT
import com.valledor.common.bean.RtkIceCorsNtrip
import com.valledor.common.bean.RtkLanguage
import com.valledor.common.bean.RtkLanguageList
import com.valledor.common.bean.RtkLink
import com.valledor.common.bean.RtkLog
import com.valledor.common.bean.RtkMqtt
import com.valledor.common.bean.RtkNetInfo
import com.valledor.common.bean.RtkNtrip
import com.valledor.common.bean.RtkProtocol
import com.valledor.common.bean.RtkRadioHx
import com.valledor.common.bean.RtkRadioLora
import com.valledor.common.bean.RtkRadioModule
import com.valledor.common.bean.RtkRadioP900
import com.valledor.common.bean.RtkTilt
import com.valledor.common.bean.RtkTiltModule
import com.valledor.common.bean.RtkUpdateProgress
import com.valledor.common.bean.RtkUsbMode
import com.valledor.common.bean.RtkWifi
import com.valledor.common.bean.RtkWifiAp
import com.valledor.common.bean.RtkWorkMode
import kotlinx.coroutines.launch

/**
 * Holds the handler, which owns the command-response state and the type classifiers, and the view
 * model, which owns the parsers and the observable fields.
 */
internal class HandlerOtherDataLambda(
    private val handler: BluetoothConnectionViewModel.InnerBtHandler,
    private val model: BluetoothConnectionViewModel
) : Function2<RtkBtClientReceivedPrefix, String, Unit> {
    /**
     * The data string is passed to each parser unchanged. Parsing rules live in the bean
     * constructors and the view-model handlers, not here.
     */
    override fun invoke(type: RtkBtClientReceivedPrefix, data: String) {
        when (type) {
            // GGA is the only type sent both to sendGGADataToDiff and to the NMEA handler. The
            // differential send runs first.
            RtkBtClientReceivedPrefix.GGA -> {
                //差分服务
                this.model.sendGGADataToDiff(data)
                //NMEA报文
                this.model.handleNMEAData(
                    nmeaData = data,
                    registerServerService = true
                )
            }

            // These sentences take the NMEA path with registerServerService set to true, the same
            // as GGA but without the differential send.
            RtkBtClientReceivedPrefix.RMC,
            RtkBtClientReceivedPrefix.GSA,
            RtkBtClientReceivedPrefix.GSV,
            RtkBtClientReceivedPrefix.GST,
            RtkBtClientReceivedPrefix.KSXT,
                -> {
                //NMEA报文
                this.model.handleNMEAData(
                    nmeaData = data,
                    registerServerService = true
                )
            }

            // INFOFIXRLS and GPCAL pass registerServerService = false. They are the only NMEA-path
            // types here that do so.
            RtkBtClientReceivedPrefix.INFOFIXRLS ->
                this.model.handleNMEAData(
                    nmeaData = data,
                    registerServerService = false
                )

            // GPFMI has its own handler and does not go through handleNMEAData.
            RtkBtClientReceivedPrefix.GPFMI -> {
                this.model.handleGPFMIData(data)
            }

            RtkBtClientReceivedPrefix.GPCAL ->
                this.model.handleNMEAData(
                    nmeaData = data,
                    registerServerService = false
                )

            // PPPNAVA and SLANTAPA use the NMEA path with registerServerService = true.
            RtkBtClientReceivedPrefix.PPPNAVA ->
                this.model.handleNMEAData(
                    nmeaData = data,
                    registerServerService = true
                )

            RtkBtClientReceivedPrefix.SLANTAPA ->
                this.model.handleNMEAData(
                    nmeaData = data,
                    registerServerService = true
                )

            // SLANTSTATUSA goes to its own handler instead of the NMEA path.
            RtkBtClientReceivedPrefix.SLANTSTATUSA ->
                this.model.handleSLANTSTATUSAData(data)

            // VER and DTYPE are parsed by view-model methods. Every branch below from DTIME to
            // ANGLECALIBRATIONDATA builds a bean from the raw string and posts it with postValue.
            RtkBtClientReceivedPrefix.VER ->
                this.model.handlerVerData(data)
            RtkBtClientReceivedPrefix.DTYPE ->
                this.model.handlerDTypeData(data)
            RtkBtClientReceivedPrefix.DTIME ->
                this.model._rtkDTime.postValue(RtkDTime(data))

            RtkBtClientReceivedPrefix.NETINFO ->
                this.model._rtkNetInfo.postValue(RtkNetInfo(data))

            RtkBtClientReceivedPrefix.EXPTIME ->
                this.model._rtkExpTime.postValue(RtkExpirationTime(data))

            RtkBtClientReceivedPrefix.AUTH ->
                this.model._rtkAuth.postValue(RtkAuth(data))

            RtkBtClientReceivedPrefix.MODE ->
                this.model._rtkWorkMode.postValue(RtkWorkMode(data))

            RtkBtClientReceivedPrefix.BASEPOS ->
                this.model._rtkBasePos.postValue(RtkBasePos(data))

            RtkBtClientReceivedPrefix.LINK ->
                this.model._rtkDataLink.postValue(RtkLink(data))

            RtkBtClientReceivedPrefix.WIFI ->
                this.model._rtkWifi.postValue(RtkWifi(data))

            RtkBtClientReceivedPrefix.PROTOCOL ->
                this.model._rtkProtocol.postValue(RtkProtocol(data))

            RtkBtClientReceivedPrefix.ICECORSNTRIP ->
                this.model._rtkIceCorsNtrip.postValue(RtkIceCorsNtrip(data))

            RtkBtClientReceivedPrefix.ICECORSMQTT ->
                this.model._rtkIceCorsMQTT.postValue(RtkIceCorsMQTT(data))

            RtkBtClientReceivedPrefix.NTRIP ->
                this.model._rtkNtrip.postValue(RtkNtrip(data))

            RtkBtClientReceivedPrefix.MQTT ->
                this.model._rtkMQTT.postValue(RtkMqtt(data))

            RtkBtClientReceivedPrefix.RADIOP900 ->
                this.model._rtkRadioP900.postValue(RtkRadioP900(data))

            RtkBtClientReceivedPrefix.RADIOLORA ->
                this.model._rtkRadioLora.postValue(RtkRadioLora(data))

            RtkBtClientReceivedPrefix.RADIOHX ->
                this.model._rtkRadioHx.postValue(RtkRadioHx(data))

            RtkBtClientReceivedPrefix.RADIOMODULE ->
                this.model._rtkRadioModule.postValue(RtkRadioModule(data))

            RtkBtClientReceivedPrefix.TILT ->
                this.model._rtkTilt.postValue(RtkTilt(data))

            RtkBtClientReceivedPrefix.TILTMODULE ->
                this.model._rtkTiltModule.postValue(RtkTiltModule(data))

            RtkBtClientReceivedPrefix.WIFIAP ->
                this.model._rtkWifiAp.postValue(RtkWifiAp(data))

            RtkBtClientReceivedPrefix.LOG ->
                this.model._rtkLog.postValue(RtkLog(data))

            RtkBtClientReceivedPrefix.DSLOCATION ->
                this.model._rtkDsLocation.postValue(RtkDsLocation(data))

            RtkBtClientReceivedPrefix.USBMODE ->
                this.model._rtkUsbMode.postValue(RtkUsbMode(data))

            RtkBtClientReceivedPrefix.LANG ->
                this.model._rtkLanguage.postValue(RtkLanguage(data))

            RtkBtClientReceivedPrefix.LANGLIST ->
                this.model._rtkLanguageList.postValue(RtkLanguageList(data))

            RtkBtClientReceivedPrefix.DEBUGMODE ->
                this.model._rtkDebugMode.postValue(RtkDebugMode(data))

            RtkBtClientReceivedPrefix.CHECKUPDATE ->
                this.model._rtkCheckUpdate.postValue(RtkCheckUpdate(data))

            RtkBtClientReceivedPrefix.UPPROGRESS ->
                this.model._rtkUpdateProgress.postValue(RtkUpdateProgress(data))

            RtkBtClientReceivedPrefix.DEVICEALLSTATUS ->
                this.model._rtkDeviceAllStatus.postValue(DeviceAllStatus(data))

            RtkBtClientReceivedPrefix.ANGLECALIBRATIONDATA ->
                this.model._rtkAngleCalibrationData.postValue(AngleCalibrationData(data))

            // An error reply is reported through the handler only.
            RtkBtClientReceivedPrefix.ERROR -> {
                handler.handleErrorResponse(data)
                // Returning here keeps an error reply from also being taken as a normal command
                // response at the check below, which would run handleCommandResponse and launch
                // the notify coroutine.
                return
            }
            else -> {}
        }

        // This test depends only on the handler's classifiers, not on which branch ran above. For
        // example, a VER line is parsed by handlerVerData and then also completes the pending
        // command, unless isNmeaDataType counts VER. Types that reach the empty else branch are
        // checked here too.
        if (!handler.isNmeaDataType(type) && !handler.isInfoFixRlsDataType(type)) {
            handler.handleCommandResponse(data)
            // The notify step runs in a coroutine on viewModelScope, so it is cancelled with the
            // view model and does not block this dispatch.
            this.model.viewModelScope.launch(
                block = HandlerOtherDataNotify(handler)
            )
        }
    }
}
