package com.valledor.rtksurvey.viewmodel

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.common.utils.TimberLogger
import com.valledor.common.utils.UniversalDataHandler
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

/**
 * 蓝牙连接数据处理
 */
internal class BluetoothConnectionViewModel(application: Application) : AndroidViewModel(application) {
    private inner class InnerBtHandler {
        val context: Context by lazy {
            val application = getApplication<Application>()
            // The configuration is copied, and the lazy context is built once on first access, so
            // later configuration changes do not reach it.
            application.createConfigurationContext(Configuration(application.resources.configuration))
        }

        fun cleanConnectedDevice() {
            viewModelScope.launch {
                // Set in a coroutine, so the null arrives after this call returns, not at once.
                _btConnectedDevice.value = null
            }
        }

        fun resumeWithLastDevice(continuation: CancellableContinuation<BtDeviceEntity>, entity: BtDeviceEntity) {
            // Resuming a continuation that was already resumed throws, so call this at most once
            // per continuation.
            continuation.resume(entity)
        }

        fun handleBtData(dataType: UniversalDataHandler.DataType, response: ByteArray) {
            when (dataType) {
                (UniversalDataHandler.DataType.AT_COMMAND),
                (UniversalDataHandler.DataType.NMEA),
                (UniversalDataHandler.DataType.INFOFIXRLS),-> {
                    // These types are text; decodeToString reads UTF-8 and replaces malformed
                    // bytes.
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
            // tryReceive never suspends; an empty queue gives null and ends the chain.
            val nextCommand = commandChannel.tryReceive().getOrNull()

            if (nextCommand == null) {
                // A null lastCommand means no command is in flight.
                lastCommand = null
                return
            }

            TimberLogger.t("BtCommandQueue").i(
                "processNextCommand: ${nextCommand.identifier}"
            )
            // Recorded before sending so lastCommand names the in-flight command while the reply
            // is awaited.
            lastCommand = nextCommand
            updateBtCommandSendingState(RtkBtCmdSendingState.SendingStart)
            (btComponent as BtMessageParcelable).askValueData(
                command = nextCommand.identifier,
                ext = nextCommand.data
            ).onSuccess {
                val sentence = response
                TimberLogger.t("BtCommandQueue").d(
                    "askValueData.onSuccess:${nextCommand.identifier},sentence:${sentence}"
                )
                onCommandSuccess(nextCommand.identifier, sentence)
                updateBtCommandSendingState(RtkBtCmdSendingState.SendingOk(nextCommand.data))
                // The list append runs in its own coroutine, so it can land after the SendingOk
                // state update.
                viewModelScope.launchMain {
                    addToRspDataList(nextCommand.identifier, sentence,nextCommand.data)
                }
            }.onTimeout {
                TimberLogger.t("BtCommandQueue").d(
                    "askValueData.onTimeout:${nextCommand.identifier}"
                )
                onCommandTimeout(nextCommand.identifier)
                updateBtCommandSendingState(RtkBtCmdSendingState.SendingTimeout(nextCommand.data))
                viewModelScope.launchMain {
                    // Failure texts get a CRLF ending so they line up with device reply lines in
                    // the list.
                    addToRspDataList(CommandData(sendingTimeoutMessage + "\r\n", nextCommand.data))
                }
                // A timeout drops every command still queued instead of sending the next one.
                cancelAllCommands(ignoreTimeout = false)
            }.onFailure {
                // Keeps the failure cause on the view model for later reading.
                this@BluetoothConnectionViewModel.error = it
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
        private fun handleCommandResponse(
            sentence: String
        ) {
            viewModelScope.launch {
                // This takes the next queued command, not lastCommand; with an empty queue the
                // state carries an empty byte array.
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
                // Cancels the pending timeout so it cannot report a timeout after this reply.
                commandTimeoutJob.get()?.cancel()
                addToRspDataList(sentence)
            }
        }

        /**
         * 处理命令执行超时响应
         */
        private fun handleCommandTimeout() {
            viewModelScope.launch {
                val command = commandChannel.tryReceive().getOrNull()
                if (command != null){
                    lastCommand = null
                    onCommandTimeout(command = command.identifier)
                    updateBtCommandSendingState(RtkBtCmdSendingState.SendingTimeout(command.data))
                } else {
                    updateBtCommandSendingState(RtkBtCmdSendingState.SendingTimeout(byteArrayOf()))
                }
                // A timeout clears the rest of the queue before the message is listed.
                cancelAllCommands()
                addToRspDataList(sendingTimeoutMessage + "\r\n")
            }
        }

        /**
         * 处理命令执行错误响应
         */
        private fun handleErrorResponse(
            sentence: String
        ) {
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
    }



}
