/*
 * Adapts an external positioning-correction service to the DiffSdkAbility lifecycle: prepare
 * passes server and account settings to OooO0O0, start calls OooO0O0.startSdk, and stop or destroy
 * shut it down. One ICallback carries both the login result and later correction data, so
 * handleCallback decides what a call means from the current SdkState. Each lifecycle step goes
 * ahead only when updateState reports the expected prior state. Outgoing NMEA text goes through
 * cmccDataSender, and incoming bytes are pushed into receiverDataChannel.
 */
package com.valledor.diffcore.sdk.cmcc

import com.cmcc.sy.hap.nav.OooO0O0
import com.cmcc.sy.hap.sdk.ICallback
import com.valledor.diffcore.base.BaseDiffSdk
import com.valledor.diffcore.base.DataSenderImpl
import com.valledor.diffcore.base.DiffSdkAbility
import com.valledor.diffcore.base.SdkState
import com.valledor.diffcore.base.SdkStateChangeListener
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CMCCDiffSdk(private val cmccConfig: CMCCConfig) :
    BaseDiffSdk(), DiffSdkAbility {
    init {
        dataCallbackRate = cmccConfig.dataCallbackRate
    }

    /**
     * Only NMEA items reach OooO0O0.sendGGA; RTCM items are dropped.
     */
    private val cmccDataSender = DataSenderImpl { data ->
        when (data) {
            is DataSenderImpl.SendData.NMEAData -> {
                OooO0O0.sendGGA(data.data)
            }
            // The SDK takes GGA only.
            is DataSenderImpl.SendData.RTCMData -> {}
        }
    }

    /**
     * Captures this instance so the static handler can change its state.
     */
    private val iCallbackImpl = ICallback { bs, len, status ->
        handleCallback(this, bs, len, status)
    }

    companion object {
        private const val AUTH_SUCCESS = 2001
        private const val ACCOUNT_INVALID = 3008

        private fun handleCallback(
            sdk: CMCCDiffSdk,
            bs: ByteArray?,
            len: Int?,
            status: Int?
        ) {
            sdk.log.d("Callback received: status=$status, len=$len")
            // The same status code means different things by state; calls arriving in any state
            // other than Authenticating or Started are only logged.
            when (sdk.state.get()) {
                SdkState.Authenticating -> {
                    when (status) {
                        AUTH_SUCCESS -> {
                            sdk.log.d("Authentication successful")
                            // Both states are set in turn, so listeners see Authenticated before
                            // Started, and only then is onStart sent and the data processor
                            // launched.
                            sdk.setState(SdkState.Authenticated)
                            sdk.setState(SdkState.Started)
                            sdk.diffSdkRspCallback?.onStart()

                            sdk.launchDataProcessor()
                        }

                        ACCOUNT_INVALID -> {
                            sdk.log.e("Authentication failed: account invalid")
                            sdk.setState(SdkState.Error("Authentication failed: account invalid"))
                        }

                        else -> {
                            sdk.log.e("Authentication failed: unknown status $status")
                            sdk.setState(SdkState.Error("Authentication failed: unknown status $status"))
                        }
                    }
                }
                SdkState.Started -> {
                    // A null array is skipped and len is not used, so the whole array is queued;
                    // launching keeps the callback from waiting on the channel.
                    bs?.let { data ->
                        sdk.scope.launch {
                            sdk.receiverDataChannel.send(data)
                        }
                    }
                }
                else -> {
                    sdk.log.d("Unexpected callback: state=${sdk.state.get()}, status=$status, len=$len")
                }
            }
        }
    }

    override fun prepare() {
        // Runs only from Initialized; from any other state it only logs a warning.
        if (updateState(SdkState.Initialized, SdkState.Preparing)) {
            scope.launch {
                // The three setup calls run on the IO dispatcher, and Prepared and onPrepare(true)
                // follow only once they return.
                withContext(Dispatchers.IO) {
                    OooO0O0.setServerIP(cmccConfig.serverIp)
                    OooO0O0.setServerPort(cmccConfig.serverPort)
                    OooO0O0.setTimeUserInfo(cmccConfig.account, cmccConfig.password, cmccConfig.userId)
                }
                setState(SdkState.Prepared)
                diffSdkRspCallback?.onPrepare(true)
            }
        } else {
            log.w("Cannot prepare SDK. Current state: ${state.get()}")
        }
    }

    override fun start() {
        // The state is Authenticating before startSdk is called, so a quick login reply is matched
        // by the Authenticating branch.
        if (updateState(SdkState.Prepared, SdkState.Authenticating)) {
            scope.launch {
                authenticate()
            }
        } else {
            log.w("Cannot start SDK. Current state: ${state.get()}")
        }
    }

    override fun sendData(data: String) {
        scope.launch {
            // Data is passed on while Authenticating as well as Started, so sending can begin
            // before login is confirmed.
            val currentState = state.get() as? SdkState
            if (currentState == SdkState.Authenticating || currentState == SdkState.Started) {
                cmccDataSender.sendData(data)
            } else {
                log.w("Cannot send data. SDK is not in Authenticating or Started state. Current state: $currentState")
            }
        }
    }

    /**
     * 认证
     */
    private suspend fun authenticate() {
        withContext(Dispatchers.IO) {
            OooO0O0.startSdk(iCallbackImpl)
        }
        // The sender begins only after startSdk has returned.
        cmccDataSender.startSend()
    }

    /**
     * No state check here, so destroy runs from any state: the sender is stopped first, then the
     * channel is closed and the service stopped, and finally Destroyed is set and onDestroy sent.
     */
    private suspend fun destroyInternal() {
        cmccDataSender.destroy()
        withContext(Dispatchers.IO) {
            receiverDataChannel.close()
            OooO0O0.stopSdk()
        }
        setState(SdkState.Destroyed)
        diffSdkRspCallback?.onDestroy()
    }

    override fun destroy() {
        scope.launch {
            destroyInternal()
        }
    }

    override fun destroyAsync(): Deferred<Unit> {
        // Same work as destroy, but the caller can await the Deferred until the teardown has
        // finished.
        return scope.async {
            destroyInternal()
        }
    }

    override fun getSdkState(): SdkState {
        return state.get()
    }

    private suspend fun stopInternal() {
        // Runs only from Started; it ends in Stopped with onStop sent, otherwise it only logs a
        // warning.
        if (updateState(SdkState.Started, SdkState.Stopping)) {
            cmccDataSender.closeSend()
            withContext(Dispatchers.IO) {
                OooO0O0.stopSdk()
            }
            setState(SdkState.Stopped)
            diffSdkRspCallback?.onStop()
        } else {
            log.w("Cannot stop SDK. Current state: ${state.get()}")
        }
    }

    override fun stop() {
        scope.launch {
            stopInternal()
        }
    }

    override fun stopAsync(): Deferred<Unit> {
        // Awaitable version of stop; the Deferred finishes after stopInternal returns.
        return scope.async {
            stopInternal()
        }
    }

    override fun addStateChangeListener(listener: SdkStateChangeListener) {
        stateChangeListeners.add(listener)
    }

    override fun removeStateChangeListener(listener: SdkStateChangeListener) {
        stateChangeListeners.remove(listener)
    }
}
