// Stand-in for the CMCC high-precision SDK (native, not served): the one callback for status codes and RTCM data.
package com.cmcc.sy.hap.sdk

fun interface ICallback {
    fun rtcmConsumer(data: ByteArray?, len: Int?, status: Int?)
}
