/*
 * Keeps the Bluetooth link to an RTK receiver and its differential correction service in one
 * AndroidViewModel. InnerBtHandler wraps a BaseBtHelper and owns the command queue: commands go
 * into a channel, replies are matched to callbacks through per-command FIFO key queues, and
 * incoming bytes are split by type into text sentences, FMI hex, EP614 tilt frames or RTCM. Parsed
 * device replies are published through paired private and public LiveData, and raw data and
 * command replies are kept in lists capped at MAX_DATA_LIST_SIZE. Settings are turned into a
 * DiffManager config with upload, download and per-second speed counters. updateBtHandler must run
 * before btHandler is used, and initDiff waits for any closeDiff job before it rebuilds the SDK.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.bean.BtDeviceTypeEnum
import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.AngleCalibrationData
import com.valledor.common.bean.DeviceAllStatus
import com.valledor.common.bean.RtkAuth
import com.valledor.common.bean.RtkBasePos
import com.valledor.common.bean.RtkBtClientReceivedPrefix
import com.valledor.common.bean.RtkCheckUpdate
import com.valledor.common.bean.RtkCmd
import com.valledor.common.bean.RtkDTime
import com.valledor.common.bean.RtkDType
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
import com.valledor.common.bean.RtkVer
import com.valledor.common.bean.RtkWifi
import com.valledor.common.bean.RtkWifiAp
import com.valledor.common.bean.RtkWorkMode
import com.valledor.common.manager.RtkDataManager
import com.valledor.common.manager.logManager
import com.valledor.common.utils.BinaryConvertUtils
import com.valledor.common.utils.FileSizeUtils
import com.valledor.common.utils.Rtk614EPTiltParser
import com.valledor.common.utils.RtkBtClientSentenceFilter
import com.valledor.common.utils.RtkBtGNGGAParser
import com.valledor.common.utils.RtkBtGPFMIParser
import com.valledor.common.utils.RtkBtSLANTSTATUSAParser
import com.valledor.common.utils.TimberLogger
import com.valledor.common.utils.UniversalDataHandler
import com.valledor.diffcore.DiffManager
import com.valledor.diffcore.base.DiffMarker
import com.valledor.diffcore.base.DiffSdkRspCallback
import com.valledor.diffcore.base.SdkState
import com.valledor.diffcore.base.SdkStateChangeListener
import com.valledor.diffcore.sdk.cmcc.CMCCConfig
import com.valledor.diffcore.sdk.mqtt.MQTTConfig
import com.valledor.diffcore.sdk.ntrip.NtripConfig
import com.valledor.diffcore.sdk.qx.QXConfig
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.BtCommand
import com.valledor.rtksurvey.bean.BtCommandCallbacks
import com.valledor.rtksurvey.bean.BtCommandPriority
import com.valledor.rtksurvey.bean.BtDataTypeEnum
import com.valledor.rtksurvey.bean.BtDeviceItem
import com.valledor.rtksurvey.bean.DiffServiceSettingsBean
import com.valledor.rtksurvey.bean.DiffTypeEnum
import com.valledor.rtksurvey.bean.MQTTConfigBean
import com.valledor.rtksurvey.bean.NtripConfigBean
import com.valledor.rtksurvey.bean.ReceivedData
import com.valledor.rtksurvey.bean.ReceivedDataType
import com.valledor.rtksurvey.bean.RtkDeviceCapabilitiesWrapper
import com.valledor.rtksurvey.bean.SdkDiffAccountTypeEnum
import com.valledor.rtksurvey.helper.BaseBtHelper
import com.valledor.rtksurvey.manager.EP614TiltMeasurementManager
import com.valledor.rtksurvey.manager.IM23TiltMeasurementManager
import com.valledor.rtksurvey.manager.UM981TiltMeasurementManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.resume

/**
 * 蓝牙连接数据处理
 */
class BluetoothConnectionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Inner class, so it reads and writes the outer model's LiveData, lists and child view models
     * directly; it holds the command queue state for one helper.
     */
    inner class InnerBtHandler(val originalBtHandler: BaseBtHelper) {
        /**
         * Built lazily from a copy of the application's current configuration, and used only to
         * resolve the status strings below.
         */
        val context: Context by lazy {
            val application = getApplication<Application>()
            application.createConfigurationContext(Configuration(application.resources.configuration))
        }

        /**
         * Launched on viewModelScope so the LiveData value is set on the main dispatcher, where
         * setValue must run.
         */
        fun cleanConnectedDevice() {
            viewModelScope.launch {
                _btConnectedDevice.value = null
            }
        }

        /**
         * The callback given to the device box must fire exactly once, because a
         * CancellableContinuation throws on a second resume.
         */
        fun resumeWithLastDevice(continuation: CancellableContinuation<BtDeviceEntity?>, entity: BtDeviceEntity?) {
            continuation.resume(entity)
        }

        /**
         * Suspends until the device box view model answers through the callback; only BLE uses the
         * BLE lookup, and every other mode falls back to the classic lookup.
         */
        suspend fun getLastConnectedDevice(btMode: BtModeEnum): BtDeviceEntity? =
            suspendCancellableCoroutine { continuation ->
                val callback: (BtDeviceEntity?) -> Unit = { resumeWithLastDevice(continuation, it) }
                if (btMode == BtModeEnum.BLE) btDeviceBoxViewModel.getLastConnectedBleDevice(callback)
                else btDeviceBoxViewModel.getLastConnectedClassicDevice(callback)
            }

        /**
         * AT_COMMAND, NMEA and INFOFIXRLS frames are decoded as text and go through the sentence
         * filter; FMI, EP614 and RTCM frames stay binary; any other type is dropped.
         */
        fun handleBtData(dataType: UniversalDataHandler.DataType, response: ByteArray) {
            when (dataType) {
                (UniversalDataHandler.DataType.AT_COMMAND),
                (UniversalDataHandler.DataType.NMEA),
                (UniversalDataHandler.DataType.INFOFIXRLS),-> {
                    handlerOtherData(response.decodeToString())
                }
                UniversalDataHandler.DataType.FMI_DATA -> handleFmiData(response)
                UniversalDataHandler.DataType.EP614_DATA -> handle614EPData(response)
                UniversalDataHandler.DataType.RTCM -> handlerRtcmData(response)
                else -> {}
            }
        }

        /**
         * 执行命令发送操作
         */
        suspend fun processNextCommand() {
            // tryReceive never suspends and yields null when the channel is empty, so this call
            // returns at once when there is nothing to send.
            val nextCommand = commandChannel.tryReceive().getOrNull()

            // An empty queue marks the handler as idle by clearing the in-flight command.
            if (nextCommand == null) {
                lastCommand = null
                return
            }

            TimberLogger.t("BtCommandQueue").i(
                "processNextCommand: ${nextCommand.identifier}"
            )
            // The command is recorded as in flight before askValueData is called, so the response
            // handlers can find it.
            lastCommand = nextCommand
            // Sending is emitted first so that observers always see Sending before the matching
            // Ok, Timeout or Error state.
            updateBtCommandSendingState(RtkBtCmdSendingState.Sending(nextCommand.data))
            (btComponent as BtMessageParcelable).askValueData(
                command = nextCommand.identifier,
                ext = nextCommand.data
            ).onSuccess {
                val sentence = response
                TimberLogger.t("BtCommandQueue").d(
                    "askValueData.onSuccess:${nextCommand.identifier},sentence:${sentence}"
                )
                // The registered callback runs before the state update and before the reply is
                // shown in the response list.
                onCommandSuccess(nextCommand.identifier, sentence)
                updateBtCommandSendingState(RtkBtCmdSendingState.SendingOk(nextCommand.data))
                // The list append is posted to the main dispatcher.
                viewModelScope.launchMain {
                    addToRspDataList(nextCommand.identifier, sentence,nextCommand.data)
                }
            }.onTimeout {
                TimberLogger.t("BtCommandQueue").d(
                    "askValueData.onTimeout:${nextCommand.identifier}"
                )
                // On timeout, only the callbacks for this command receive onTimeout; the commands
                // still queued are then cancelled.
                onCommandTimeout(nextCommand.identifier)
                updateBtCommandSendingState(RtkBtCmdSendingState.SendingTimeout(nextCommand.data))
                viewModelScope.launchMain {
                    addToRspDataList(CommandData(sendingTimeoutMessage + "\r\n", nextCommand.data))
                }
                // ignoreTimeout = false leaves the current timeout job running while the rest of
                // the queue is cleared.
                cancelAllCommands(ignoreTimeout = false)
            }.onFailure {
                // Stored on the outer model so the UI can read why the last send failed.
                this@BluetoothConnectionViewModel.error = it
                // The error text gets a trailing CRLF so that it reads as one line in the response
                // list, like a device reply.
                val errMsg = sendingErrorMessage + "\r\n"
                onCommandError(nextCommand.identifier, errMsg)
                updateBtCommandSendingState(RtkBtCmdSendingState.SendingError(nextCommand.data))
                viewModelScope.launchMain {
                    addToRspDataList(CommandData(errMsg, nextCommand.data))
                }
                cancelAllCommands(ignoreTimeout = false)
            }
        }

        /**
         * 处理命令执行成功响应
         */
        fun handleCommandResponse(
            sentence: String
        ) {
            // Treats the sentence as the reply to the oldest queued command; with an empty queue
            // it still reports SendingOk, using an empty byte array.
            viewModelScope.launch {
                val command = commandChannel.tryReceive().getOrNull()
                if (command != null){
                    lastCommand = null
                    onCommandSuccess(
                        command = command.identifier,
                        response = sentence
                    )
                    updateBtCommandSendingState(RtkBtCmdSendingState.SendingOk(command.data))
                } else {
                    updateBtCommandSendingState(RtkBtCmdSendingState.SendingOk(byteArrayOf()))
                }
                // Cancelling the timer here keeps a late timeout from firing for a command that
                // has already been answered.
                commandTimeoutJob.get()?.cancel()
                // The reply is appended even when no queued command matched it.
                addToRspDataList(sentence)
            }
        }

        /**
         * 处理命令执行超时响应
         */
        fun handleCommandTimeout() {
            // Pops the oldest queued command as the one that timed out, then cancels everything
            // else, including the timer, since the default ignoreTimeout is true.
            viewModelScope.launch {
                val command = commandChannel.tryReceive().getOrNull()
                if (command != null){
                    lastCommand = null
                    onCommandTimeout(command = command.identifier)
                    updateBtCommandSendingState(RtkBtCmdSendingState.SendingTimeout(command.data))
                } else {
                    updateBtCommandSendingState(RtkBtCmdSendingState.SendingTimeout(byteArrayOf()))
                }
                // The remaining commands are cancelled before the timeout text is appended, so
                // their Cancelled states come before the message.
                cancelAllCommands()
                addToRspDataList(sendingTimeoutMessage + "\r\n")
            }
        }

        /**
         * 处理命令执行错误响应
         */
        fun handleErrorResponse(
            sentence: String
        ) {
            // Same flow as the timeout handler, but the device's own error sentence goes to
            // onError and into the response list.
            viewModelScope.launch {
                val command = commandChannel.tryReceive().getOrNull()
                if (command != null) {
                    lastCommand = null
                    onCommandError(
                        command = command.identifier,
                        response = sentence
                    )
                    updateBtCommandSendingState(RtkBtCmdSendingState.SendingError(command.data))
                } else {
                    updateBtCommandSendingState(RtkBtCmdSendingState.SendingError(byteArrayOf()))
                }
                cancelAllCommands()
                addToRspDataList(sentence)
            }
        }

        // region 命令队列
        /** 已发出、等待回复的命令（先进先出） */
        val commandChannel = Channel<BtCommand>(Channel.UNLIMITED)

        /** 当前在途的命令 */
        var lastCommand: BtCommand? = null

        /**
         * Holds at most one live timeout job; the AtomicReference lets startCommandTimeout swap in
         * a new job and cancel the old one in a single step.
         */
        private val commandTimeoutJob = AtomicReference<Job?>(null)

        /** 用 askValueData 逐条收发的组件（蓝牙助手本身） */
        private val btComponent: Any get() = originalBtHandler

        /**
         * Read through the lazy configuration context on every access, so the message follows that
         * context's locale.
         */
        private val sendingTimeoutMessage: String get() = context.getString(R.string.dialog_state_bt_sending_time_out)
        private val sendingErrorMessage: String get() = context.getString(R.string.dialog_state_bt_sending_error)

        /** 回调键 -> 回调 */
        private val commandCallbacks = ConcurrentHashMap<String, BtCommandCallbacks>()

        /** 命令 -> 等待回复的回调键（同一命令按发送先后排队） */
        private val pendingCallbackKeys = ConcurrentHashMap<String, ConcurrentLinkedQueue<String>>()

        /**
         * Default for the timeout parameter of sendCommands; Kotlin evaluates that default on each
         * call, so a change here affects later sends.
         */
        private var commandSendingTimeoutMs = DEFAULT_COMMAND_TIMEOUT_MS

        /**
         * A second registration under the same key replaces the first, and each slot may be null.
         */
        fun registerCommandCallback(
            key: String,
            onSuccess: ((String) -> Unit)? = null,
            onError: ((String) -> Unit)? = null,
            onTimeout: (() -> Unit)? = null
        ) {
            commandCallbacks[key] = BtCommandCallbacks(onSuccess, onError, onTimeout)
        }

        /**
         * Shorthand that registers only a success callback under the key.
         */
        fun registerCommandCallback(key: String, onSuccess: (String) -> Unit) {
            registerCommandCallback(key, onSuccess, null, null)
        }

        /**
         * 发送命令；轮询和查询命令不显示发送状态。commandCallbackKey 关联 registerCommandCallback 的回调。
         */
        fun sendCommands(
            command: String,
            commandCallbackKey: String? = null,
            isSilent: Boolean = false,
            timeout: Long = commandSendingTimeoutMs,
            priority: BtCommandPriority = BtCommandPriority.NORMAL,
            isPolling: Boolean = false,
            isQuery: Boolean = false
        ) {
            // Keys queue per command string before the send starts; if "X" is sent with key A and
            // then with key B, the first reply to "X" consumes A and the second consumes B.
            commandCallbackKey?.let {
                pendingCallbackKeys.getOrPut(command) { ConcurrentLinkedQueue() }.add(it)
            }
            // The payload is the UTF-8 bytes of the command text; polling or query commands are
            // forced silent, so isPolling = true with isSilent = false still gives isSilent =
            // true.
            val btCommand = BtCommand(
                identifier = command,
                data = command.toByteArray(),
                priority = priority,
                isSilent = isSilent || isPolling || isQuery,
                timeoutMillis = timeout
            )
            // Sending happens in a new coroutine, so this function returns before anything is
            // sent.
            viewModelScope.launch { sendCommand(btCommand) }
        }

        /**
         * Runs the update in its own coroutine so callers on any thread return at once.
         */
        fun updateBtCommandSendingState(state: RtkBtCmdSendingState) {
            viewModelScope.launch { BtCommandSendingStateUpdate(this@BluetoothConnectionViewModel, state).run() }
        }

        /**
         * The new timer is launched first and the previous one is cancelled afterwards; for
         * example, calls with 5000 and then 3000 leave only the 3000 ms timer alive.
         */
        fun startCommandTimeout(timeoutMillis: Long) {
            commandTimeoutJob.getAndSet(viewModelScope.launch { CommandTimeout(timeoutMillis, this@InnerBtHandler).run() })
                ?.cancel()
        }

        /**
         * Falls back to the localized error text when the exception has no message, then cancels
         * all queued commands and the timer.
         */
        fun handleSendError(command: BtCommand, e: Exception) {
            log.e("send command failed: ${command.identifier}", e)
            this@BluetoothConnectionViewModel.error = e
            onCommandError(command.identifier, e.message ?: sendingErrorMessage)
            updateBtCommandSendingState(RtkBtCmdSendingState.SendingError(command.data))
            cancelAllCommands()
        }

        /**
         * Polls the oldest key queued for this command string and removes its callbacks, so each
         * registration is used at most once; this yields null when no key is queued or the key was
         * never registered.
         */
        private fun takeCallbacks(command: String): BtCommandCallbacks? =
            pendingCallbackKeys[command]?.poll()?.let { commandCallbacks.remove(it) }

        /**
         * The callback set is consumed even if its onSuccess slot is null.
         */
        private fun onCommandSuccess(command: String, response: String) {
            takeCallbacks(command)?.onSuccess?.invoke(response)
        }

        /**
         * Same as success: the oldest registration for the command is removed whether or not
         * onTimeout is set.
         */
        private fun onCommandTimeout(command: String) {
            takeCallbacks(command)?.onTimeout?.invoke()
        }

        /**
         * Same as success: the oldest registration is removed whether or not onError is set.
         */
        private fun onCommandError(command: String, response: String) {
            takeCallbacks(command)?.onError?.invoke(response)
        }

        /**
         * 取消全部在途命令；ignoreTimeout 为 true 时同时取消超时计时
         */
        fun cancelAllCommands(ignoreTimeout: Boolean = true) {
            // Drains the channel without suspending and emits SendingCancelled for each command
            // removed.
            var command = commandChannel.tryReceive().getOrNull()
            while (command != null) {
                updateBtCommandSendingState(RtkBtCmdSendingState.SendingCancelled(command.data))
                command = commandChannel.tryReceive().getOrNull()
            }
            lastCommand = null
            // Clearing both maps drops every pending callback, including those for commands not
            // yet sent, so none of them will ever fire.
            pendingCallbackKeys.clear()
            commandCallbacks.clear()
            // With ignoreTimeout false the running timer is kept.
            if (ignoreTimeout) commandTimeoutJob.getAndSet(null)?.cancel()
        }

        /**
         * Restores the 5000 ms default timeout.
         */
        fun resetCommandSendingTimeoutMs() {
            commandSendingTimeoutMs = DEFAULT_COMMAND_TIMEOUT_MS
        }
        // endregion

        // region 蓝牙助手
        fun startScan() = originalBtHandler.startScan()

        /**
         * The scan, connect and disconnect calls below delegate straight to the wrapped helper.
         */
        fun stopScan() = originalBtHandler.stopScan()

        fun connect(btDeviceItem: BtDeviceItem) = originalBtHandler.connect(btDeviceItem)

        fun connectByBtDeviceEntity(btDeviceEntity: BtDeviceEntity) =
            originalBtHandler.connectByBtDeviceEntity(btDeviceEntity)

        fun disconnect() = originalBtHandler.disconnect()

        /**
         * setCancelledState is passed through to the helper unchanged.
         */
        fun cancelConnect(setCancelledState: Boolean = true) = originalBtHandler.cancelConnect(setCancelledState)

        /**
         * By default data is sent as an AT command with priority 0 and up to 3 retries.
         */
        fun sendData(
            data: ByteArray,
            dataType: BtDataTypeEnum = BtDataTypeEnum.AT_COMMAND,
            priority: Int = 0,
            shouldRetry: Boolean = true,
            maxRetries: Int = 3
        ) = originalBtHandler.sendData(data, dataType, priority, shouldRetry, maxRetries)

        /**
         * Nameless devices are skipped; removing and re-adding moves an item that equals an
         * existing one to the end of the insertion-ordered set.
         */
        fun filterScannedResult(btDeviceItem: BtDeviceItem) {
            // Devices without a name are not listed.
            if (btDeviceItem.bluetoothDevice.name.isNullOrEmpty()) return
            scanResults.remove(btDeviceItem)
            scanResults.add(btDeviceItem)
            // Posts a copy of the set, so observers never share the mutable set.
            _btScanResults.postValue(scanResults.toList())
        }

        /**
         * Empties the set and posts an empty list.
         */
        fun cleanScanResults() {
            scanResults.clear()
            _btScanResults.postValue(emptyList())
        }
        // endregion

        // region 数据
        private val universalDataHandler = UniversalDataHandler(
            supportedDataTypes = setOf(
                UniversalDataHandler.DataType.AT_COMMAND,
                UniversalDataHandler.DataType.NMEA,
                UniversalDataHandler.DataType.INFOFIXRLS,
                UniversalDataHandler.DataType.FMI_DATA,
                UniversalDataHandler.DataType.EP614_DATA,
                UniversalDataHandler.DataType.RTCM
            ),
            dataProcessor = BluetoothDataHandler
        )

        /**
         * 接收到的原始蓝牙数据：记入接收列表，再按类型拆分处理
         */
        fun handleBtData(data: ByteArray) {
            // Every raw chunk is first logged as text in the received list, then split by type;
            // ::handleBtData resolves to the two-argument overload because of the expected
            // function type.
            addToReceivedDataList(data.decodeToString(), ReceivedDataType.BT)
            universalDataHandler.handleData(data, ::handleBtData)
        }

        private fun handlerOtherData(sentence: String) {
            // The filter is given a lambda bound to both this handler and the outer model, which
            // acts on each recognised sentence.
            RtkBtClientSentenceFilter.filter(sentence, HandlerOtherDataLambda(this, this@BluetoothConnectionViewModel))
        }

        private fun handleFmiData(data: ByteArray) {
            // FMI binary frames appear only in the response list, as hex text.
            addToRspDataList(BinaryConvertUtils.bytesToHex(data))
        }

        private fun handle614EPData(data: ByteArray) {
            // A parse result of null is ignored; otherwise its tilt, DOP and progress values go to
            // the EP614 manager.
            Rtk614EPTiltParser.parseTiltData(data)?.let { (tilt, dop, progress) ->
                EP614TiltMeasurementManager.updateTiltMeasurementStatus(tilt, dop, progress)
            }
        }

        /**
         * 设备输出的 RTCM（基准站模式）上传到差分服务
         */
        private fun handlerRtcmData(data: ByteArray) {
            // RTCM output is forwarded only while the SDK is Started, and each forwarded frame's
            // byte count is added to the upload total.
            if (DiffManager.getSdkState() == SdkState.Started) {
                DiffManager.sendData(data)
                countUpload(data.size)
            }
        }

        /**
         * A prefix counts as NMEA only if it is in NMEA_DATA_TYPES.
         */
        fun isNmeaDataType(type: RtkBtClientReceivedPrefix): Boolean = type in NMEA_DATA_TYPES

        fun isInfoFixRlsDataType(type: RtkBtClientReceivedPrefix): Boolean =
            type == RtkBtClientReceivedPrefix.INFOFIXRLS

        /**
         * Posts null to every device reply LiveData listed in atCommandLiveData; the cast is
         * needed because the list holds star-projected types.
         */
        fun cleanAtCommandData() {
            @Suppress("UNCHECKED_CAST")
            atCommandLiveData.forEach { (it as MutableLiveData<Any?>).postValue(null) }
        }

        /**
         * Resets all traffic counters and the speed text to zero.
         */
        fun cleanDiffData() = resetDiffCounters()

        /**
         * The reset functions below post null so observers see an empty state.
         */
        fun resetCheckUpdate() = _rtkCheckUpdate.postValue(null)

        fun resetAngleCalibrationData() = _rtkAngleCalibrationData.postValue(null)

        fun resetProtocol() = _rtkProtocol.postValue(null)

        fun resetIceCorsNtrip() = _rtkIceCorsNtrip.postValue(null)
        // endregion

        // region 设备识别
        /**
         * 按蓝牙名称预先识别设备类型，并把连接的设备存入设备库
         */
        fun preIdentifyDeviceType(device: BluetoothDevice) {
            // A null name becomes "", which matches no prefix and gives UNKNOWN; the first
            // matching prefix wins, so list order decides between overlapping prefixes.
            val name = device.name ?: ""
            val btDeviceType = DEVICE_NAME_PREFIXES.firstOrNull { name.startsWith(it.first) }?.second
                ?: BtDeviceTypeEnum.UNKNOWN
            // BLE is assumed when no mode has been set.
            val mode = btMode ?: BtModeEnum.BLE
            // Looks the device up by MAC and mode, then saves it with the guessed type and the
            // connection time.
            GetBtDeviceByMacAddressLambda(this@BluetoothConnectionViewModel, mode).invoke(
                device.address,
                SaveConnectedDeviceLambda(
                    this@BluetoothConnectionViewModel, device, btDeviceType,
                    System.currentTimeMillis(), mode, null
                )
            )
            // Each identification restarts loading of the capabilities table.
            observeRtkDeviceCapabilities()
        }
        // endregion
    }

    companion object {
        /**
         * Shared logger for this model and its inner handler.
         */
        val log by logManager("BluetoothConnectionViewModel")

        /** 命令默认超时 */
        private const val DEFAULT_COMMAND_TIMEOUT_MS = 5000L

        /** 接收数据/命令回复列表最多保留的条数 */
        private const val MAX_DATA_LIST_SIZE = 2000

        /**
         * Sentence prefixes treated as NMEA by isNmeaDataType.
         */
        private val NMEA_DATA_TYPES = setOf(
            RtkBtClientReceivedPrefix.GGA, RtkBtClientReceivedPrefix.RMC, RtkBtClientReceivedPrefix.GSA,
            RtkBtClientReceivedPrefix.GSV, RtkBtClientReceivedPrefix.GST, RtkBtClientReceivedPrefix.KSXT,
            RtkBtClientReceivedPrefix.GPFMI, RtkBtClientReceivedPrefix.GPCAL, RtkBtClientReceivedPrefix.PPPNAVA,
            RtkBtClientReceivedPrefix.SLANTAPA, RtkBtClientReceivedPrefix.SLANTSTATUSA
        )

        /** 蓝牙名称前缀 -> 设备类型（先匹配更具体的前缀） */
        private val DEVICE_NAME_PREFIXES = listOf(
            BluetoothDevicePrefix.CUBERTK_S to BtDeviceTypeEnum.CUBE_RTK_S3,
            BluetoothDevicePrefix.CUBERTK_L to BtDeviceTypeEnum.CUBE_RTK_LINUX,
            BluetoothDevicePrefix.CUBERTK_A to BtDeviceTypeEnum.CUBE_RTK_ANDROID,
            BluetoothDevicePrefix.ROUNDRTK to BtDeviceTypeEnum.ROUND_RTK,
            BluetoothDevicePrefix.HANDHELD660V2RTK to BtDeviceTypeEnum.HANDHELD_660_V2_RTK,
            BluetoothDevicePrefix.HANDHELD660V3RTK to BtDeviceTypeEnum.HANDHELD_660_V3_RTK,
            BluetoothDevicePrefix.HANDHELD660V4RTK to BtDeviceTypeEnum.HANDHELD_660_V4_RTK,
            BluetoothDevicePrefix.BOARD780EAFBC to BtDeviceTypeEnum.BOARD_780_EAFBC,
            BluetoothDevicePrefix.M10 to BtDeviceTypeEnum.M10,
            BluetoothDevicePrefix.P10 to BtDeviceTypeEnum.P10,
            BluetoothDevicePrefix.C10 to BtDeviceTypeEnum.C10,
            BluetoothDevicePrefix.D10 to BtDeviceTypeEnum.D10
        )

        /** 设备上报的型号 -> 设备库中的设备类型 */
        private val DEVICE_TYPES = mapOf(
            RtkCmd.DeviceTypeEnum.CUBERTK to BtDeviceTypeEnum.CUBE_RTK_S3,
            RtkCmd.DeviceTypeEnum.CUBERTK_LINUX to BtDeviceTypeEnum.CUBE_RTK_LINUX,
            RtkCmd.DeviceTypeEnum.CUBERTK_ANDROID to BtDeviceTypeEnum.CUBE_RTK_ANDROID,
            RtkCmd.DeviceTypeEnum.ROUNDRTK to BtDeviceTypeEnum.ROUND_RTK,
            RtkCmd.DeviceTypeEnum.HANDHELD660V2RTK to BtDeviceTypeEnum.HANDHELD_660_V2_RTK,
            RtkCmd.DeviceTypeEnum.HANDHELD660V3RTK to BtDeviceTypeEnum.HANDHELD_660_V3_RTK,
            RtkCmd.DeviceTypeEnum.HANDHELD660V4RTK to BtDeviceTypeEnum.HANDHELD_660_V4_RTK,
            RtkCmd.DeviceTypeEnum.BOARD780EAFBC to BtDeviceTypeEnum.BOARD_780_EAFBC,
            RtkCmd.DeviceTypeEnum.C10 to BtDeviceTypeEnum.C10,
            RtkCmd.DeviceTypeEnum.D10 to BtDeviceTypeEnum.D10,
            RtkCmd.DeviceTypeEnum.M10 to BtDeviceTypeEnum.M10,
            RtkCmd.DeviceTypeEnum.P10 to BtDeviceTypeEnum.P10
        )
    }

    /**
     * A separate lazy context for the outer model, built from a copy of the application's
     * configuration.
     */
    private val context: Context by lazy {
        val application = getApplication<Application>()
        application.createConfigurationContext(Configuration(application.resources.configuration))
    }

    /**
     * Child view models come from createViewModel and are referenced lazily through delegates.
     */
    val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    val statusBarViewModel: StatusBarViewModel by createViewModel(StatusBarViewModel::class.java)
    val btDeviceBoxViewModel: BtDeviceBoxViewModel by createViewModel(BtDeviceBoxViewModel::class.java)
    val diffServicesSettingsViewModel: DiffServicesSettingsViewModel by createViewModel(DiffServicesSettingsViewModel::class.java)
    private val sdkDiffAccountViewModel: SdkDiffAccountViewModel by createViewModel(SdkDiffAccountViewModel::class.java)
    private val rtkDeviceCapabilitiesViewModel: RtkDeviceCapabilitiesViewModel by createViewModel(RtkDeviceCapabilitiesViewModel::class.java)

    /** 最近一次命令发送失败的原因 */
    var error: Throwable? = null

    // region 蓝牙连接
    var btHandler: InnerBtHandler? = null
        /**
         * Replaced only through updateBtHandler.
         */
        private set

    var btMode: BtModeEnum? = null
        /**
         * Set only through updateBtMode; readers fall back to BLE when it is null.
         */
        private set

    /**
     * Passed to each callback adapter, so adapters for successive helpers share one lock.
     */
    private val connectionMutex = Mutex()

    /**
     * Starts as Idle.
     */
    val _btConnectState = MutableStateFlow<BtConnectState>(BtConnectState.Idle)
    val btConnectState: StateFlow<BtConnectState> = _btConnectState.asStateFlow()

    /**
     * A null value means not connected, and isConnected relies on that.
     */
    val _btConnectedDevice = MutableLiveData<BluetoothDevice?>(null)
    val btConnectedDevice: LiveData<BluetoothDevice?> = _btConnectedDevice

    /**
     * Insertion-ordered, so the posted list follows the order in which devices were first seen or
     * last re-added.
     */
    private val scanResults = LinkedHashSet<BtDeviceItem>()
    private val _btScanResults = MutableLiveData<List<BtDeviceItem>>(emptyList())
    val btScanResults: LiveData<List<BtDeviceItem>> = _btScanResults

    /**
     * With no replay, emissions made while nothing collects are lost; up to 64 states can wait for
     * slow collectors without suspending the emitter.
     */
    val _rtkBtCmdSendingState = MutableSharedFlow<RtkBtCmdSendingState>(extraBufferCapacity = 64)
    val rtkBtCmdSendingState: SharedFlow<RtkBtCmdSendingState> = _rtkBtCmdSendingState.asSharedFlow()

    /**
     * Sets the mode used for device lookups and saving.
     */
    fun updateBtMode(mode: BtModeEnum) {
        btMode = mode
    }

    /**
     * 换用新的蓝牙助手：其回调交给本 ViewModel 处理
     */
    fun updateBtHandler(helper: BaseBtHelper) {
        // The adapter is attached to the helper before the handler is published, so callbacks are
        // in place by the time other code can use btHandler.
        val handler = InnerBtHandler(helper)
        helper.btRspCallback = BtRspCallbackAdapter(handler, this, connectionMutex)
        btHandler = handler
    }

    /**
     * Reads the current value, so it reflects only updates that have already been delivered.
     */
    fun isConnected(): Boolean = _btConnectedDevice.value != null

    /**
     * 断开设备并清除命令（设备重启、恢复出厂或需断开重连时）
     */
    fun cleanUp() {
        // Commands and their callbacks are dropped before disconnecting, so no callback fires for
        // a link being torn down; nothing happens when no handler is set.
        btHandler?.run {
            cancelAllCommands()
            disconnect()
        }
    }
    // endregion

    // region 设备信息
    val _rtkVer = MutableLiveData<RtkVer?>()
    /**
     * The paired fields below follow one pattern: the underscore field is written by the parsers
     * and the public LiveData is read by the UI.
     */
    val rtkVer: LiveData<RtkVer?> = _rtkVer
    val _rtkDType = MutableLiveData<RtkDType?>()
    val rtkDType: LiveData<RtkDType?> = _rtkDType
    val _rtkDTime = MutableLiveData<RtkDTime?>()
    val rtkDTime: LiveData<RtkDTime?> = _rtkDTime
    val _rtkNetInfo = MutableLiveData<RtkNetInfo?>()
    val rtkNetInfo: LiveData<RtkNetInfo?> = _rtkNetInfo
    val _rtkExpTime = MutableLiveData<RtkExpirationTime?>()
    val rtkExpTime: LiveData<RtkExpirationTime?> = _rtkExpTime
    val _rtkAuth = MutableLiveData<RtkAuth?>()
    val rtkAuth: LiveData<RtkAuth?> = _rtkAuth
    val _rtkWorkMode = MutableLiveData<RtkWorkMode?>()
    val rtkWorkMode: LiveData<RtkWorkMode?> = _rtkWorkMode
    val _rtkBasePos = MutableLiveData<RtkBasePos?>()
    val rtkBasePos: LiveData<RtkBasePos?> = _rtkBasePos
    val _rtkDataLink = MutableLiveData<RtkLink?>()
    val rtkDataLink: LiveData<RtkLink?> = _rtkDataLink
    val _rtkWifi = MutableLiveData<RtkWifi?>()
    val rtkWifi: LiveData<RtkWifi?> = _rtkWifi
    val _rtkProtocol = MutableLiveData<RtkProtocol?>()
    val rtkProtocol: LiveData<RtkProtocol?> = _rtkProtocol
    val _rtkIceCorsNtrip = MutableLiveData<RtkIceCorsNtrip?>()
    val rtkIceCorsNtrip: LiveData<RtkIceCorsNtrip?> = _rtkIceCorsNtrip
    val _rtkIceCorsMQTT = MutableLiveData<RtkIceCorsMQTT?>()
    val rtkIceCorsMQTT: LiveData<RtkIceCorsMQTT?> = _rtkIceCorsMQTT
    val _rtkNtrip = MutableLiveData<RtkNtrip?>()
    val rtkNtrip: LiveData<RtkNtrip?> = _rtkNtrip
    val _rtkMQTT = MutableLiveData<RtkMqtt?>()
    val rtkMQTT: LiveData<RtkMqtt?> = _rtkMQTT
    val _rtkRadioP900 = MutableLiveData<RtkRadioP900?>()
    val rtkRadioP900: LiveData<RtkRadioP900?> = _rtkRadioP900
    val _rtkRadioLora = MutableLiveData<RtkRadioLora?>()
    val rtkRadioLora: LiveData<RtkRadioLora?> = _rtkRadioLora
    val _rtkRadioHx = MutableLiveData<RtkRadioHx?>()
    val rtkRadioHx: LiveData<RtkRadioHx?> = _rtkRadioHx
    val _rtkRadioModule = MutableLiveData<RtkRadioModule?>()
    val rtkRadioModule: LiveData<RtkRadioModule?> = _rtkRadioModule
    val _rtkTilt = MutableLiveData<RtkTilt?>()
    val rtkTilt: LiveData<RtkTilt?> = _rtkTilt
    val _rtkTiltModule = MutableLiveData<RtkTiltModule?>()
    val rtkTiltModule: LiveData<RtkTiltModule?> = _rtkTiltModule
    val _rtkWifiAp = MutableLiveData<RtkWifiAp?>()
    val rtkWifiAp: LiveData<RtkWifiAp?> = _rtkWifiAp
    val _rtkLog = MutableLiveData<RtkLog?>()
    val rtkLog: LiveData<RtkLog?> = _rtkLog
    val _rtkDsLocation = MutableLiveData<RtkDsLocation?>()
    val rtkDsLocation: LiveData<RtkDsLocation?> = _rtkDsLocation
    val _rtkUsbMode = MutableLiveData<RtkUsbMode?>()
    val rtkUsbMode: LiveData<RtkUsbMode?> = _rtkUsbMode
    val _rtkLanguage = MutableLiveData<RtkLanguage?>()
    val rtkLanguage: LiveData<RtkLanguage?> = _rtkLanguage
    val _rtkLanguageList = MutableLiveData<RtkLanguageList?>()
    val rtkLanguageList: LiveData<RtkLanguageList?> = _rtkLanguageList
    val _rtkDebugMode = MutableLiveData<RtkDebugMode?>()
    val rtkDebugMode: LiveData<RtkDebugMode?> = _rtkDebugMode
    val _rtkCheckUpdate = MutableLiveData<RtkCheckUpdate?>()
    val rtkCheckUpdate: LiveData<RtkCheckUpdate?> = _rtkCheckUpdate
    val _rtkUpdateProgress = MutableLiveData<RtkUpdateProgress?>()
    val rtkUpdateProgress: LiveData<RtkUpdateProgress?> = _rtkUpdateProgress
    val _rtkDeviceAllStatus = MutableLiveData<DeviceAllStatus?>()
    val rtkDeviceAllStatus: LiveData<DeviceAllStatus?> = _rtkDeviceAllStatus
    val _rtkAngleCalibrationData = MutableLiveData<AngleCalibrationData?>()
    val rtkAngleCalibrationData: LiveData<AngleCalibrationData?> = _rtkAngleCalibrationData

    /** 断开时一并清空的设备应答 */
    private val atCommandLiveData: List<MutableLiveData<*>> by lazy {
        // Every device reply LiveData that cleanAtCommandData resets; a new reply LiveData must be
        // added here to be cleared.
        listOf(
            _rtkVer, _rtkDType, _rtkDTime, _rtkNetInfo, _rtkExpTime, _rtkAuth, _rtkWorkMode, _rtkBasePos,
            _rtkDataLink, _rtkWifi, _rtkProtocol, _rtkIceCorsNtrip, _rtkIceCorsMQTT, _rtkNtrip, _rtkMQTT,
            _rtkRadioP900, _rtkRadioLora, _rtkRadioHx, _rtkRadioModule, _rtkTilt, _rtkTiltModule, _rtkWifiAp,
            _rtkLog, _rtkDsLocation, _rtkUsbMode, _rtkLanguage, _rtkLanguageList, _rtkDebugMode,
            _rtkCheckUpdate, _rtkUpdateProgress, _rtkDeviceAllStatus, _rtkAngleCalibrationData
        )
    }

    /** 设备上报的型号，未读取时为 null */
    val deviceType: RtkCmd.DeviceTypeEnum?
        get() = rtkDType.value?.toDeviceTypeEnum()

    /**
     * These checks give false while the device type has not been read, since deviceType is then
     * null.
     */
    fun isCubeRtkS() = deviceType == RtkCmd.DeviceTypeEnum.CUBERTK

    fun isCubeRtkLinux() = deviceType == RtkCmd.DeviceTypeEnum.CUBERTK_LINUX

    fun isCubeRtkAndroid() = deviceType == RtkCmd.DeviceTypeEnum.CUBERTK_ANDROID

    fun isHandheld660V3RTK() = deviceType == RtkCmd.DeviceTypeEnum.HANDHELD660V3RTK

    /**
     * 更新设备库中当前连接设备的记录
     */
    private fun updateConnectedBtDevice(updateBlock: (BtDeviceEntity) -> Unit) {
        // Does nothing when no device is connected.
        val device = _btConnectedDevice.value ?: return
        // The stored record is found by MAC address and mode, with BLE as the fallback, and then
        // updated through updateBlock.
        btDeviceBoxViewModel.getBtDeviceByMacAddressAndConnectionMode(
            device.address,
            btMode ?: BtModeEnum.BLE,
            UpdateBtDeviceInfo(updateBlock, System.currentTimeMillis(), this)
        )
    }

    /**
     * The parsed version is posted first, then written to the device record.
     */
    fun handlerVerData(data: String) {
        val ver = RtkVer(data)
        _rtkVer.postValue(ver)
        viewModelScope.launch { updateConnectedBtDevice(VerDataUpdate(ver)) }
    }

    /**
     * The raw type is always posted; the record is updated only when the type maps to an entry in
     * DEVICE_TYPES.
     */
    fun handlerDTypeData(data: String) {
        val dType = RtkDType(data)
        _rtkDType.postValue(dType)
        // Returns early if the type is unknown or has no mapping.
        val btDeviceType = dType.toDeviceTypeEnum()?.let { DEVICE_TYPES[it] } ?: return
        viewModelScope.launch { updateConnectedBtDevice(DeviceTypeUpdate(btDeviceType)) }
    }

    // 设置成功后更新本地缓存的设备状态
    fun updateTiltMeasurement(mode: String, length: String, compensation: String) =
        _rtkTilt.postValue(RtkTilt("${RtkBtClientReceivedPrefix.TILT.prefix}=$mode,$length,$compensation"))

    /**
     * These setters build a reply-format string of prefix, "=" and value, so the cached object
     * parses as if the device had sent it; for example, updateWifiApMode("1") gives the WIFIAP
     * prefix followed by "=1".
     */
    fun updateTiltMeasurementModule(module: String) =
        _rtkTiltModule.postValue(RtkTiltModule("${RtkBtClientReceivedPrefix.TILTMODULE.prefix}=$module"))

    fun updateWifiApMode(mode: String) =
        _rtkWifiAp.postValue(RtkWifiAp("${RtkBtClientReceivedPrefix.WIFIAP.prefix}=$mode"))

    fun updateDataStorageMode(mode: String) =
        _rtkLog.postValue(RtkLog("${RtkBtClientReceivedPrefix.LOG.prefix}=$mode"))

    fun updateDataStorageLocation(mode: String) =
        _rtkDsLocation.postValue(RtkDsLocation("${RtkBtClientReceivedPrefix.DSLOCATION.prefix}=$mode"))

    fun updateUsbWorkMode(mode: String) =
        _rtkUsbMode.postValue(RtkUsbMode("${RtkBtClientReceivedPrefix.USBMODE.prefix}=$mode"))

    fun updateDeviceLanguage(languageCode: String) =
        _rtkLanguage.postValue(RtkLanguage("${RtkBtClientReceivedPrefix.LANG.prefix}=$languageCode"))

    /**
     * Kept so that the forever-observer can be removed later.
     */
    private var rtkDeviceCapabilitiesObserver: Observer<Result<RtkDeviceCapabilitiesWrapper>>? = null

    /**
     * 连接设备后加载设备能力表（各设置页按型号读取）
     */
    private fun observeRtkDeviceCapabilities() {
        // Launched on the main dispatcher because observeForever must be called on the main
        // thread; the old observer is removed first so only one stays registered.
        viewModelScope.launch {
            removeRtkDeviceCapabilitiesObserver()
            val observer = Observer<Result<RtkDeviceCapabilitiesWrapper>> { result ->
                result.onFailure { log.e("device capabilities not loaded", it) }
            }
            rtkDeviceCapabilitiesObserver = observer
            rtkDeviceCapabilitiesViewModel.rtkDeviceCapabilities.observeForever(observer)
            rtkDeviceCapabilitiesViewModel.loadRtkDeviceCapabilities()
        }
    }

    /**
     * Safe to call repeatedly; it is also called from onCleared so the forever-observer does not
     * outlive the model.
     */
    fun removeRtkDeviceCapabilitiesObserver() {
        rtkDeviceCapabilitiesObserver?.let { rtkDeviceCapabilitiesViewModel.rtkDeviceCapabilities.removeObserver(it) }
        rtkDeviceCapabilitiesObserver = null
    }

    /**
     * Empty text is not copied and shows no toast; the clip label is empty.
     */
    fun copyToClipboard(context: Context, textView: TextView) {
        val text = textView.text.toString()
        if (text.isEmpty()) return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", text))
        // Uses the toast library with a string resource.
        Toaster.show(R.string.toast_copied_to_clipboard)
    }
    // endregion

    // region 定位数据
    private val _rtkState = MutableLiveData<RtkCmd.RtkStatusEnum>()
    /**
     * GGA-derived values are posted from handleNMEAData.
     */
    val rtkState: LiveData<RtkCmd.RtkStatusEnum> = _rtkState
    private val _satellitesCount = MutableLiveData<String>()
    val satellitesCount: LiveData<String> = _satellitesCount
    private val _diffDelay = MutableLiveData<String>()
    val diffDelay: LiveData<String> = _diffDelay

    /**
     * NMEA 语句交给 RtkDataManager 解析；GGA 另外更新定位状态、卫星数和差分龄期
     */
    fun handleNMEAData(nmeaData: String, registerServerService: Boolean) {
        // Every sentence reaches RtkDataManager; the regex is rebuilt on each call and only
        // matching GGA sentences update the three LiveData.
        RtkDataManager.getInstance().processNmeaData(nmeaData)
        if (Regex(RtkBtClientReceivedPrefix.GGA.pattern).containsMatchIn(nmeaData)) {
            _rtkState.postValue(RtkBtGNGGAParser.getRtkStatus(nmeaData))
            _satellitesCount.postValue(RtkBtGNGGAParser.getSatellitesCount(nmeaData))
            _diffDelay.postValue(RtkBtGNGGAParser.getDiffAge(nmeaData))
        }
    }

    /**
     * Status is parsed from the GPFMI text and passed to the IM23 tilt manager.
     */
    fun handleGPFMIData(data: String) {
        IM23TiltMeasurementManager.updateTiltMeasurementStatus(RtkBtGPFMIParser.getStatus(data))
    }

    /**
     * Status is parsed from SLANTSTATUSA text and passed to the UM981 tilt manager.
     */
    fun handleSLANTSTATUSAData(data: String) {
        UM981TiltMeasurementManager.updateTiltMeasurementStatus(RtkBtSLANTSTATUSAParser.getStatus(data))
    }

    /**
     * Pushes one location update into the status bar model, field by field.
     */
    fun updateStatusBarViewModel(
        rtkStatus: RtkCmd.RtkStatusEnum,
        speed: Double,
        heading: Double,
        accuracy: Double,
        pDop: Double,
        hRms: Double,
        vRms: Double,
        satellitesCount: Int,
        diffAge: Double,
        diffType: String?
    ) {
        statusBarViewModel.run {
            updateRtkStatus(rtkStatus)
            updateSpeed(speed)
            updateHeading(heading)
            updateAccuracy(accuracy)
            updatePDop(pDop)
            updateHRms(hRms)
            updateVRms(vRms)
            updateSatellitesCount(satellitesCount)
            // The differential age is truncated toward zero, so 2.9 becomes 2.
            updateDiffAge(diffAge.toInt())
            // The differential type is left unchanged when null.
            diffType?.let { updateDiffType(it) }
        }
    }
    // endregion

    // region 接收数据与命令回复
    private val receivedDataList = ArrayList<ReceivedData>()
    /**
     * Posted as a copy of the list under its lock.
     */
    private val _receivedData = MutableLiveData<List<ReceivedData>>()
    val receivedData: LiveData<List<ReceivedData>> = _receivedData

    /**
     * Every item is emitted here, including filtered ones; up to 256 can be buffered for slow
     * collectors.
     */
    private val _newReceivedDataChannel = MutableSharedFlow<ReceivedData>(extraBufferCapacity = 256)
    val newReceivedDataChannel: SharedFlow<ReceivedData> = _newReceivedDataChannel.asSharedFlow()

    /**
     * 记入接收数据列表（差分/蓝牙数据，可在设置中按来源过滤）并通知数据记录
     */
    fun addToReceivedDataList(data: String, type: ReceivedDataType) {
        // Missing settings mean no filtering.
        val settings = diffServicesSettingsViewModel.diffServiceSettings.value
        val filtered = when (type) {
            ReceivedDataType.TCP -> settings?.isFilterReceivedDataManagerTcp == true
            ReceivedDataType.BT -> settings?.isFilterReceivedDataManagerBt == true
        }
        val receivedData = ReceivedData(type, data)
        // Emitted before the filter check, so consumers of the flow see data that the list hides.
        _newReceivedDataChannel.tryEmit(receivedData)
        if (filtered) return
        synchronized(receivedDataList) {
            receivedDataList.add(receivedData)
            // At 2001 items the oldest, at index 0, is removed, keeping the list at 2000.
            if (receivedDataList.size > MAX_DATA_LIST_SIZE) receivedDataList.removeAt(0)
            _receivedData.postValue(receivedDataList.toList())
        }
    }

    /**
     * Clears under the same lock as the appends.
     */
    fun cleanReceivedDataList() {
        synchronized(receivedDataList) {
            receivedDataList.clear()
            _receivedData.postValue(emptyList())
        }
    }

    /**
     * Newest first; when the cap is passed the last, oldest, entry is dropped.
     */
    private val rtkRspDataList = ArrayList<ReceivedData>()
    private val _rtkRspData = MutableLiveData<List<ReceivedData>>()
    val rtkRspData: LiveData<List<ReceivedData>> = _rtkRspData

    /**
     * 命令回复列表（最新的在最前）
     */
    fun addToRspDataList(sentence: String) {
        // Inserting at index 0 shifts the list on every add; the lock keeps calls from several
        // threads consistent.
        synchronized(rtkRspDataList) {
            rtkRspDataList.add(0, ReceivedData(ReceivedDataType.BT, sentence))
            if (rtkRspDataList.size > MAX_DATA_LIST_SIZE) rtkRspDataList.removeAt(rtkRspDataList.lastIndex)
            _rtkRspData.postValue(rtkRspDataList.toList())
        }
    }

    /**
     * Shows the command text followed by the reply; data "A" with sentence "B" gives "AB".
     */
    fun addToRspDataList(commandData: CommandData) {
        addToRspDataList(commandData.data.decodeToString() + commandData.sentence)
    }

    /**
     * Builds a CommandData from the reply and the command bytes.
     */
    fun addToRspDataList(command: String, sentence: String, data: ByteArray) {
        addToRspDataList(CommandData(sentence, data))
    }

    /**
     * Clears the reply list under its lock and posts an empty list.
     */
    fun cleanRtkRspDataList() {
        synchronized(rtkRspDataList) {
            rtkRspDataList.clear()
            _rtkRspData.postValue(emptyList())
        }
    }
    // endregion

    // region 差分服务
    val _diffState = MutableStateFlow<SdkState>(SdkState.Initialized)
    /**
     * Updated through emitSdkState from the SDK listener and from initDiff and closeDiff.
     */
    val diffState: StateFlow<SdkState> = _diffState.asStateFlow()

    /**
     * Running totals since the last reset; speedBytes is zeroed each second by the speed counter.
     */
    private val uploadBytes = AtomicLong(0L)
    private val downloadBytes = AtomicLong(0L)
    private val speedBytes = AtomicLong(0L)
    private val _uploadTotalBytes = MutableLiveData(0L)
    val uploadTotalBytes: LiveData<Long> = _uploadTotalBytes
    private val _downloadTotalBytes = MutableLiveData(0L)
    val downloadTotalBytes: LiveData<Long> = _downloadTotalBytes
    private val _cumulativeData = MutableLiveData(0L)
    val cumulativeData: LiveData<Long> = _cumulativeData
    private val _tcpTransmissionSpeed = MutableLiveData<String>()
    val tcpTransmissionSpeed: LiveData<String> = _tcpTransmissionSpeed

    /**
     * Only one speed loop runs; a new one cancels the old.
     */
    private var speedJob: Job? = null

    /**
     * The latest close job, which initDiff joins before it rebuilds the SDK.
     */
    private var closeDiffJob: Job? = null

    /**
     * Relays only the new state, in a coroutine on viewModelScope.
     */
    private val diffStateListener = object : SdkStateChangeListener {
        override fun onStateChanged(oldState: SdkState, newState: SdkState) {
            viewModelScope.launch { emitSdkState(newState) }
        }
    }

    /**
     * The cumulative value is the sum of two separate reads, so it may already include a
     * concurrent update.
     */
    private fun countUpload(size: Int) {
        _uploadTotalBytes.postValue(uploadBytes.addAndGet(size.toLong()))
        _cumulativeData.postValue(uploadBytes.get() + downloadBytes.get())
    }

    /**
     * Download bytes also feed speedBytes for the per-second rate.
     */
    private fun countDownload(size: Int) {
        speedBytes.addAndGet(size.toLong())
        _downloadTotalBytes.postValue(downloadBytes.addAndGet(size.toLong()))
        _cumulativeData.postValue(uploadBytes.get() + downloadBytes.get())
    }

    /**
     * Host must be non-blank and port between 1 and 65535; port 0 fails, and the mount is checked
     * only when checkMount is true.
     */
    fun checkNtripConfig(config: NtripConfigBean, checkMount: Boolean = true): Boolean =
        config.host.isNotBlank() && config.port in 1..65535 && (!checkMount || config.mount.isNotBlank())

    /**
     * A subscribe topic is required; publish topics are optional.
     */
    fun checkMQTTConfig(config: MQTTConfigBean): Boolean =
        config.host.isNotBlank() && config.port in 1..65535 && config.subscribeTopics.isNotBlank()

    /**
     * Splits on commas, trims and drops blanks, so " a, ,b" gives ["a", "b"].
     */
    private fun String.toTopics(): List<String> = split(",").map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * 按差分设置中选定的方式生成差分 SDK 配置；配置不完整时为 null
     */
    private fun createDiffConfig(settings: DiffServiceSettingsBean): DiffMarker? {
        // The IMEI is empty until the version reply has been read.
        val imei = rtkVer.value?.imei ?: ""
        return when (settings.preferredDiffType) {
            // Plain NTRIP needs a full configuration, mount included.
            DiffTypeEnum.NTRIP -> settings.ntripConfig.takeIf { checkNtripConfig(it) }?.let {
                NtripConfig(it.host, it.port, it.user, it.password, it.mount, imei = imei)
            }
            // ICE CORS NTRIP checks only host and port and sends empty credentials.
            DiffTypeEnum.ICE_CORS_NTRIP -> settings.iceCorsNtripConfig.takeIf { it.host.isNotBlank() && it.port in 1..65535 }?.let {
                NtripConfig(it.host, it.port, "", "", it.mount, imei = imei)
            }
            DiffTypeEnum.MQTT -> settings.mqttConfig.takeIf { checkMQTTConfig(it) }?.let {
                // The MQTT client ID is the IMEI, or a random UUID when it is empty, so that it is
                // never blank.
                MQTTConfig(it.host, it.port, it.user, it.password, it.subscribeTopics.toTopics(), it.publishTopics.toTopics(), clientId = imei.ifEmpty { java.util.UUID.randomUUID().toString() })
            }
            DiffTypeEnum.ICE_CORS_MQTT -> settings.iceCorsMQTTConfig.takeIf { it.host.isNotBlank() && it.port in 1..65535 }?.let {
                // ICE CORS MQTT subscribes to its topic list and publishes nothing.
                MQTTConfig(it.host, it.port, "", "", it.topic.toTopics(), emptyList())
            }
            // The account type is compared with the enum values, and any other value gives null,
            // which initDiff treats as a configuration error.
            DiffTypeEnum.CORS_SERVICES -> settings.corsServicesConfig.let {
                when (it.account_type) {
                    SdkDiffAccountTypeEnum.QX.value -> QXConfig(it.username, it.password, it.did, it.dt)
                    SdkDiffAccountTypeEnum.CMCC.value -> CMCCConfig("", 0, it.username, it.password, it.did)
                    else -> null
                }
            }
        }
    }

    /**
     * 按差分设置连接差分服务；配置无效时调用 onConfigError
     */
    fun initDiff(onConfigError: (() -> Unit)? = null) {
        // Missing settings and an incomplete config both call onConfigError and start nothing.
        val settings = diffServicesSettingsViewModel.diffServiceSettings.value
        val config = settings?.let { createDiffConfig(it) }
        if (settings == null || config == null) {
            onConfigError?.invoke()
            return
        }
        val isCorsServices = settings.preferredDiffType == DiffTypeEnum.CORS_SERVICES
        viewModelScope.launch {
            // Waits for a pending closeDiff and then destroys any previous instance, so the new
            // init never overlaps a shutdown.
            closeDiffJob?.join()
            DiffManager.destroyAsync().await()
            // Counters restart from zero for each new connection.
            resetDiffCounters()
            DiffManager.init(config)
            // The callback is set before prepare, so the onPrepare that calls start can be
            // received.
            DiffManager.setSdkRspCallback(createDiffSdkRspCallback(isCorsServices))
            DiffManager.addStateChangeListener(diffStateListener)
            // Emits the state right after init, because the listener reports only later changes.
            emitSdkState(DiffManager.getSdkState())
            DiffManager.prepare()
            // The speed loop starts only after prepare has been called.
            startSpeedCounter()
        }
    }

    /**
     * The atomics are zeroed before the LiveData is posted, and the speed text is shown as zero
     * bytes per second.
     */
    private fun resetDiffCounters() {
        uploadBytes.set(0L)
        downloadBytes.set(0L)
        speedBytes.set(0L)
        _uploadTotalBytes.postValue(0L)
        _downloadTotalBytes.postValue(0L)
        _cumulativeData.postValue(0L)
        _tcpTransmissionSpeed.postValue(FileSizeUtils.convertBytes(0L) + "/s")
    }

    /**
     * A successful prepare triggers start; CORS service accounts also get periodic account checks
     * once started.
     */
    private fun createDiffSdkRspCallback(isCorsServices: Boolean) = object : DiffSdkRspCallback {
        // One receive handler per callback object, bound to this model.
        private val receiveHandler = DiffSdkReceiveHandler(this@BluetoothConnectionViewModel)

        override fun onPrepare(isPrepare: Boolean) {
            if (isPrepare) DiffManager.start()
        }

        override fun onStart() {
            if (isCorsServices) sdkDiffAccountViewModel.startPeriodicAccountCheck()
        }

        override fun onStop() {}

        override fun onDestroy() {
            // The stop action is built with the CORS flag so it can act on the account checks.
            DiffSdkStopAction(isCorsServices, this@BluetoothConnectionViewModel).run()
        }

        override fun onReceiveData(byteArray: ByteArray) {
            // Bytes are counted before the data is handled.
            countDownload(byteArray.size)
            receiveHandler(byteArray)
        }
    }

    /** 每秒统计一次差分下载速度 */
    private fun startSpeedCounter() {
        // Cancels any earlier loop so that only one counter runs.
        speedJob?.cancel()
        speedJob = viewModelScope.launch {
            while (isActive) {
                delay(1000L)
                // getAndSet returns the bytes gathered since the last tick and zeroes them, so
                // 2048 bytes in one second are shown as convertBytes(2048) plus "/s".
                _tcpTransmissionSpeed.postValue(FileSizeUtils.convertBytes(speedBytes.getAndSet(0L)) + "/s")
            }
        }
    }

    /**
     * Stops the speed loop at once; the rest runs in the recorded job.
     */
    fun closeDiff() {
        speedJob?.cancel()
        closeDiffJob = viewModelScope.launch {
            // The listener is removed before stopping, so shutdown states are not relayed;
            // Destroyed is emitted explicitly at the end.
            DiffManager.removeStateChangeListener(diffStateListener)
            DiffManager.stopAsync().await()
            DiffManager.destroyAsync().await()
            emitSdkState(SdkState.Destroyed)
        }
    }

    /**
     * closeDiff records its job synchronously before initDiff launches, so initDiff's join waits
     * for the close to finish.
     */
    fun reInitDiff() {
        closeDiff()
        initDiff()
    }

    /**
     * GGA 上传到差分服务（服务已开始时）
     */
    fun sendGGADataToDiff(data: String) {
        // Sent only while Started; the upload count uses the string's character count.
        if (DiffManager.getSdkState() == SdkState.Started) {
            DiffManager.sendData(data)
            countUpload(data.length)
        }
    }

    /**
     * Delegates to the account view model.
     */
    fun stopPeriodicAccountCheck() {
        sdkDiffAccountViewModel.stopPeriodicAccountCheck()
    }
    // endregion

    init {
        // 外接设备的定位结果同步到状态栏和全局坐标
        viewModelScope.launch {
            // Collects for the life of viewModelScope; the collector updates the status bar and
            // global position.
            RtkDataManager.getInstance().locationStatus.collect(LocationStatusCollector(this@BluetoothConnectionViewModel))
        }
    }

    /**
     * The callback is replaced with a no-op so the shared DiffManager stops calling into this
     * cleared model.
     */
    override fun onCleared() {
        super.onCleared()
        removeRtkDeviceCapabilitiesObserver()
        DiffManager.removeStateChangeListener(diffStateListener)
        DiffManager.setSdkRspCallback(object : DiffSdkRspCallback {
            override fun onPrepare(isPrepare: Boolean) {}
            override fun onStart() {}
            override fun onStop() {}
            override fun onDestroy() {}
            override fun onReceiveData(byteArray: ByteArray) {}
        })
    }
}

/**
 * Like launch, but on the main dispatcher, so the block may touch LiveData directly.
 */
private fun CoroutineScope.launchMain(block: suspend CoroutineScope.() -> Unit) = launch(Dispatchers.Main, block = block)

/**
 * 连接设备后按全局设置自动连接差分服务
 */
internal fun autoConnectDiffServices(model: BluetoothConnectionViewModel) = model.initDiff()
