/*
 * Holds at most one active sdk, chosen by init from the concrete type of its config, and forwards
 * every lifecycle, sending, state and listener call to it. Before init, or after destroy, those
 * calls do nothing and getSdkState reports Initialized. Call init before setSdkRspCallback and
 * addStateChangeListener, because both reach only an sdk that already exists.
 */
package com.valledor.diffcore

import com.valledor.diffcore.base.BaseDiffSdk
import com.valledor.diffcore.base.DiffMarker
import com.valledor.diffcore.base.DiffSdkAbility
import com.valledor.diffcore.base.DiffSdkRspCallback
import com.valledor.diffcore.base.SdkState
import com.valledor.diffcore.base.SdkStateChangeListener
import com.valledor.diffcore.bean.StationType
import com.valledor.diffcore.sdk.cmcc.CMCCConfig
import com.valledor.diffcore.sdk.cmcc.CMCCDiffSdk
import com.valledor.diffcore.sdk.mqtt.MQTTConfig
import com.valledor.diffcore.sdk.mqtt.MQTTDiffSdk
import com.valledor.diffcore.sdk.ntrip.NtripConfig
import com.valledor.diffcore.sdk.ntrip.NtripDiffSdk
import com.valledor.diffcore.sdk.qx.QXConfig
import com.valledor.diffcore.sdk.qx.QXDiffSdk

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

object DiffManager : BaseDiffSdk() , DiffSdkAbility{
    private var sdk: DiffSdkAbility? = null


    fun isQXSdk() = sdk is QXDiffSdk

    fun isCMCCSdk() = sdk is CMCCDiffSdk

    fun isNtripSdk() = sdk is NtripDiffSdk

    fun isMQTTSdk() = sdk is MQTTDiffSdk

    /**
     * Only the first call builds an sdk; later configs are ignored until destroy clears it, and a
     * config of any other type leaves it null.
     */
    fun init(config: DiffMarker) {
        if (sdk == null) {
            when (config) {
                is QXConfig -> {
                    sdk = QXDiffSdk(config)
                }

                is CMCCConfig -> {
                    sdk = CMCCDiffSdk(config)
                }

                is NtripConfig -> {
                    sdk = NtripDiffSdk(config)
                }

                is MQTTConfig -> {
                    sdk = MQTTDiffSdk(config)
                }
            }
        }
    }


    /**
     * The callback is kept here as well, but forwarded only when the current sdk extends
     * BaseDiffSdk.
     */
    override fun setSdkRspCallback(diffSdkRspCallback: DiffSdkRspCallback) {
        super.setSdkRspCallback(diffSdkRspCallback)
        (sdk as? BaseDiffSdk)?.setSdkRspCallback(diffSdkRspCallback)
    }


    override fun sendData(data: ByteArray) {
        sdk?.sendData(data)
    }

    override fun sendData(data: String) {
        sdk?.sendData(data.replace("\uFFFD","")) //移除无效字符
    }


    override fun addStateChangeListener(listener: SdkStateChangeListener) {
        sdk?.addStateChangeListener(listener)
    }

    override fun changeStationType(stationType: StationType) {
        sdk?.changeStationType(stationType)
    }


    override fun destroy() {
        sdk?.destroy()
        sdk = null
    }

    /**
     * Awaits the sdk's own asynchronous teardown on this object's scope, then clears it, so a new
     * init can follow once the Deferred completes.
     */
    override fun destroyAsync(): Deferred<Unit> = scope.async {
        sdk?.destroyAsync()?.await()
        sdk = null
    }


    override fun getSdkState(): SdkState = sdk?.getSdkState() ?: SdkState.Initialized

    override fun prepare() {
        sdk?.prepare()
    }


    override fun removeStateChangeListener(listener: SdkStateChangeListener) {
        sdk?.removeStateChangeListener(listener)
    }


    override fun start() {
        sdk?.start()
    }

    override fun stop() {
        sdk?.stop()
    }

    /**
     * Unlike destroyAsync, the sdk is kept, so start can run again later.
     */
    override fun stopAsync(): Deferred<Unit> = scope.async {
        sdk?.stopAsync()?.await()
    }
}
