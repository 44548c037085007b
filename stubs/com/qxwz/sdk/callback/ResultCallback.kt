// Stand-in for the QXWZ RTCM SDK (native, not served): the result code of one request to the service thread.
package com.qxwz.sdk.callback

fun interface ResultCallback {
    fun onResult(code: Int)
}
