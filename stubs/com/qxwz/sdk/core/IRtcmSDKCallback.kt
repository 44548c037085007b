// Stand-in for the QXWZ RTCM SDK (native, not served): events the SDK reports to the app.
package com.qxwz.sdk.core

interface IRtcmSDKCallback {
    fun onStatus(status: Int)
    fun onData(dataType: Int, data: ByteArray?)
    fun onAuth(code: Int, capabilities: MutableList<Any>?)
    fun onStart(code: Int, capabilityId: Int)
}
