/*
 * Adapts a native RTCM correction service to the BaseDiffSdk state machine. Each public call first
 * moves the shared state with updateState, then posts a numbered message to the worker's handler
 * from RtcmServiceRegistry on the IO dispatcher. The lifecycle runs prepare, then start
 * (authentication); the onAuth callback then launches startCapability, and onStart opens the data
 * flow. Outgoing NMEA strings pass through qxDataSender to the worker, and incoming correction
 * bytes from onData are pushed into receiverDataChannel. Prepare, stop and destroy results are
 * judged by solveResultOk, and a failure moves the state to SdkState.Error.
 */
package com.valledor.diffcore.sdk.qx

import com.qxwz.sdk.config.AccountInfo
import com.qxwz.sdk.config.SdkConfig
import com.qxwz.sdk.registry.RtcmServiceRegistry
import com.qxwz.sdk.types.BdsFormat
import com.qxwz.sdk.types.KeyType
import android.os.Handler
import android.os.HandlerThread
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.diffcore.base.BaseDiffSdk
import com.valledor.diffcore.base.DataSenderImpl
import com.valledor.diffcore.base.DiffSdkAbility
import com.valledor.diffcore.base.DiffSdkRspCallback
import com.valledor.diffcore.base.SdkState
import com.valledor.diffcore.base.SdkStateChangeListener
import com.qxwz.sdk.core.IRtcmSDKCallback
import com.qxwz.sdk.core.JNIWrapper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.qxwz.sdk.holder.CameraRepository
import com.qxwz.sdk.service.ServiceHandler

class QXDiffSdk(
    private val qxConfig: QXConfig
) : BaseDiffSdk(), DiffSdkAbility {

    /**
     * Copies the configured callback rate into the base class before any data processor can be
     * launched.
     */
    init {
        dataCallbackRate = qxConfig.dataCallbackRate
    }

    /**
     * Forwards only NMEA items to the worker as message 4 carrying the string; other SendData
     * kinds are dropped. When the handler is null, because the service was never prepared or was
     * destroyed, the item is discarded without notice.
     */
    private val qxDataSender = DataSenderImpl { data ->
        when (data) {
            is DataSenderImpl.SendData.NMEAData -> {
                val worker = RtcmServiceRegistry.worker
                val handler = worker.handler
                if (handler != null) {
                    worker.sendRequest(handler.obtainMessage(4, data.data), worker.nmeaCallback)
                }
            }
            else -> {/* do nothing */}
        }
    }

    /**
     * Native callbacks drive the second half of the lifecycle: start() only begins authentication,
     * and onAuth and onStart advance the state from there.
     */
    private val rtcmSDKCallbackImpl = object : IRtcmSDKCallback {
        override fun onStatus(status: Int) {
            log.d("Status changed to $status")
        }

        // Each non-null payload is sent from its own coroutine, so the native callback thread
        // never suspends on the channel. dataType is not inspected and null payloads are ignored.
        override fun onData(dataType: Int, data: ByteArray?) {
            data?.let {
                scope.launch {
                    receiverDataChannel.send(it)
                }
            }
        }

        // Only code 201 counts as success; any other code returns the state to Prepared, so
        // start() can be called again.
        override fun onAuth(code: Int, capabilities: MutableList<Any>?) {
            if (201 == code) {
                log.d("Authentication successfully")
                setState(SdkState.Authenticated)
                // startCapability goes ahead only if the state is still Authenticated when this
                // coroutine runs.
                scope.launch {
                    startCapability()
                }
            } else {
                setState(SdkState.Prepared)
                log.d("Failed to auth, code is $code")
            }
        }

        // Only code 101 counts as success. The sender and the data processor start only after it;
        // a failure falls back to Authenticated and nothing is retried.
        override fun onStart(code: Int, capabilityId: Int) {
            if (101 == code) {
                setState(SdkState.Started)
                diffSdkRspCallback?.onStart()
                qxDataSender.startSend()
                launchDataProcessor()
            } else {
                setState(SdkState.Authenticated)
                log.d("Failed to start capability, code is $code")
            }
        }
    }

    /**
     * The state is checked when the coroutine runs, not at call time, so data passed before
     * Started or after stopping begins is logged and dropped.
     */
    override fun sendData(data: String) {
        scope.launch {
            val currentState = state.get()
            if (currentState == SdkState.Started) {
                qxDataSender.sendData(data)
            } else {
                log.w("Cannot send data. SDK is not in Started state. Current state: $currentState")
            }
        }
    }

    /**
     * Posts message 1 with the auth callback; the real outcome arrives later through onAuth.
     */
    private suspend fun authenticate() {
        withContext(Dispatchers.IO) {
            val worker = RtcmServiceRegistry.worker
            val handler = worker.handler
            if (handler == null) -4 else worker.sendRequest(handler.obtainMessage(1), worker.authCallback)
        }
    }

    /**
     * Runs whatever the current state is. The sender is destroyed and the receive channel closed
     * before the destroy request, so no further data flows even if the request fails.
     */
    private suspend fun destroyInternal() {
        qxDataSender.destroy()
        val result = withContext(Dispatchers.IO) {
            receiverDataChannel.close()
            val worker = RtcmServiceRegistry.worker
            val handler = worker.handler
            val code: Int
            if (handler != null) {
                code = worker.sendRequest(handler.obtainMessage(5), worker.destroyCallback)
                if (code == 0) {
                    // Release the service thread once the destroy request succeeded
                    (worker.handler as Handler).removeCallbacksAndMessages(null)
                    (worker.handlerThread as HandlerThread).quit()
                    // Clearing these fields makes later requests see a null handler, and makes a
                    // later prepare build a fresh thread.
                    worker.handler = null
                    worker.handlerThread = null
                }
            } else {
                // -4 is not in solveResultOk's listed codes, so it takes the else branch and is
                // logged there before returning false.
                code = -4
            }
            code
        }
        if (solveResultOk(result)) {
            setState(SdkState.Destroyed)
            diffSdkRspCallback?.onDestroy()
        } else {
            log.e("Failed to destroy SDK. Result: $result")
            setState(SdkState.Error("Failed to destroy SDK. Result: $result"))
        }
    }

    /**
     * Only 0 is success. The listed codes return false without logging here; any other code, for
     * example -4, is logged first. Callers then log their own message as well.
     */
    private fun solveResultOk(result: Int): Boolean {
        return when (result) {
            0 -> true // Success response
            -213, -218, -216, -217, -3 -> false
            -206, -205, -11, -10, -7, -6, -5, -1 -> false
            else -> {
                // Other error, log the error code
                log.e("Operation failed with error code: $result")
                false
            }
        }
    }

    /**
     * Listeners are kept in the base class's collection, which setState presumably notifies.
     */
    override fun addStateChangeListener(listener: SdkStateChangeListener) {
        stateChangeListeners.add(listener)
    }

    override fun removeStateChangeListener(listener: SdkStateChangeListener) {
        stateChangeListeners.remove(listener)
    }

    /**
     * Proceeds only when updateState moves the state from Initialized to Preparing; in any other
     * state the call only logs a warning.
     */
    override fun prepare() {
        if (updateState(SdkState.Initialized, SdkState.Preparing)) {
            scope.launch {
                // Key settings go into positional slots: first is the key type, second the key,
                // third the secret, fourth the device id, fifth the device type. Each null check
                // throws inside the launched coroutine.
                val rtcmConfig = CameraRepository()
                rtcmConfig.first = KeyType.QXWZ_SDK_KEY_TYPE_DSK
                rtcmConfig.second = qxConfig.key
                rtcmConfig.third = qxConfig.secret
                rtcmConfig.fourth = qxConfig.deviceId
                rtcmConfig.fifth = qxConfig.deviceType
                if (rtcmConfig.first == null) {
                    throw RuntimeException("Key type must be set!")
                }
                if (rtcmConfig.second == null) {
                    throw RuntimeException("Key must be set!")
                }
                if (rtcmConfig.third == null) {
                    throw RuntimeException("Secret must be set!")
                }
                if (rtcmConfig.fourth == null) {
                    throw RuntimeException("Device id must be set!")
                }
                if (rtcmConfig.fifth == null) {
                    throw RuntimeException("Device type must be set!")
                }

                val accountInfo = AccountInfo()
                accountInfo.keyConfig = rtcmConfig

                // The same slot type is reused for options: first holds the account, second the
                // callback that will receive onAuth, onStart and onData.
                val sdkOptions = CameraRepository()
                sdkOptions.first = accountInfo
                sdkOptions.second = rtcmSDKCallbackImpl
                if (sdkOptions.first == null) {
                    throw RuntimeException("Account Info must be set!")
                }
                if (sdkOptions.second == null) {
                    throw RuntimeException("Rtcm sdk callback must be set!")
                }

                val sdkConfig = SdkConfig()
                sdkConfig.options = sdkOptions

                val result = withContext(Dispatchers.IO) {
                    val worker = RtcmServiceRegistry.worker
                    if (sdkConfig == null) {
                        throw RuntimeException("SDK config can not be null.")
                    }
                    val handler = worker.handler
                    val options = sdkConfig.options
                    var code = 0
                    if (handler == null) {
                        // Service not running yet: start its handler thread first
                        MiscUtils.checkNullObject(options.third)
                        MiscUtils.checkNullObject(options.fourth)
                        // If the fifth slot holds a BdsFormat and setBdsFormat returns a negative
                        // code, both thread creation and the init request are skipped, and that
                        // code becomes the prepare result.
                        val bdsFormat = options.fifth as BdsFormat?
                        if (bdsFormat != null) {
                            code = JNIWrapper.setBdsFormat(bdsFormat.toFormatCode())
                        }
                        if (code >= 0) {
                            val thread = HandlerThread("rtcm_service")
                            worker.handlerThread = thread
                            thread.start()
                            // The ServiceHandler runs on the new thread's looper, so every later
                            // request is handled off the caller's thread.
                            worker.handler = ServiceHandler(worker, (worker.handlerThread as HandlerThread).looper, 2)
                        }
                    }
                    // The callback is registered before the init message is posted. The code
                    // returned by sendRequest becomes the prepare result.
                    if (code >= 0) {
                        JNIWrapper.registerCallback(options.second as IRtcmSDKCallback?)
                        val account = options.first as AccountInfo?
                        code = worker.sendRequest(
                            (worker.handler as Handler).obtainMessage(0, account),
                            worker.initCallback
                        )
                    }
                    code
                }

                if (solveResultOk(result)) {
                    setState(SdkState.Prepared)
                    diffSdkRspCallback?.onPrepare(true)
                } else {
                    setState(SdkState.Error("Failed to prepare SDK. Result: $result"))
                    diffSdkRspCallback?.onPrepare(false)
                    log.e("Failed to prepare SDK. Result: $result")
                }
            }
        } else {
            log.w("Cannot prepare SDK. Current state: ${state.get()}")
        }
    }

    override fun start() {
        // Start only begins authentication; Started is reached later through onAuth and then
        // onStart.
        if (updateState(SdkState.Prepared, SdkState.Authenticating)) {
            scope.launch {
                authenticate()
            }
        } else {
            log.w("Cannot start SDK. Current state: ${state.get()}")
        }
    }

    /**
     * Called from onAuth. It posts message 2 with argument 1 and the start callback; success is
     * reported through onStart.
     */
    internal suspend fun startCapability() {
        if (updateState(SdkState.Authenticated, SdkState.Starting)){
            withContext(Dispatchers.IO) {
                val worker = RtcmServiceRegistry.worker
                val handler = worker.handler
                if (handler == null) -4 else worker.sendRequest(handler.obtainMessage(2, 1), worker.startCallback)
            }
        }
    }

    /**
     * The async variants return Deferreds that complete once the internal routine finishes; stop()
     * and destroy() return without waiting.
     */
    override fun stopAsync(): Deferred<Unit> = scope.async { stopInternal() }

    override fun destroyAsync(): Deferred<Unit> = scope.async { destroyInternal() }

    override fun stop() {
        scope.launch { stopInternal() }
    }

    private suspend fun stopInternal() {
        // Only a Started SDK can be stopped; any other state logs a warning and returns.
        if (!updateState(SdkState.Started, SdkState.Stopping)) {
            log.w("Cannot stop SDK. Current state: ${state.get()}")
            return
        }
        // Sending is closed before the stop request, so no NMEA is forwarded while the capability
        // is stopping.
        qxDataSender.closeSend()
        val result = withContext(Dispatchers.IO) {
            val worker = RtcmServiceRegistry.worker
            val handler = worker.handler
            if (handler == null) -4 else worker.sendRequest(handler.obtainMessage(3, 1), worker.stopCallback)
        }
        // A failed stop moves the state to Error, not back to Started.
        if (solveResultOk(result)) {
            setState(SdkState.Stopped)
            diffSdkRspCallback?.onStop()
        } else {
            log.e("Failed to stop capability. Result: $result")
            setState(SdkState.Error("Failed to stop capability. Result: $result"))
        }
    }

    override fun destroy() {
        scope.launch { destroyInternal() }
    }

    /**
     * Reads the current state held by the base class; it may change right after this returns
     * because callbacks run on other threads.
     */
    override fun getSdkState(): SdkState = state.get()
}
