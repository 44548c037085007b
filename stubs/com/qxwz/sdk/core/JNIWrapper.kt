// Stand-in for the QXWZ RTCM SDK (native, not served): the native side, reduced to the BDS format and the registered callback.
package com.qxwz.sdk.core

object JNIWrapper {
    @Volatile
    var callback: IRtcmSDKCallback? = null
        private set

    @Volatile
    var bdsFormat = 0
        private set

    /** 0 for a known format code, -1 otherwise. */
    @JvmStatic
    fun setBdsFormat(format: Int): Int {
        if (format < 0) return -1
        bdsFormat = format
        return 0
    }

    @JvmStatic
    fun registerCallback(callback: IRtcmSDKCallback?) {
        this.callback = callback
    }
}
