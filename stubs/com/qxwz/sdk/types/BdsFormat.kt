// Stand-in for the QXWZ RTCM SDK (native, not served): a BeiDou message format, passed to the native side by its code.
package com.qxwz.sdk.types

class BdsFormat(private val formatCode: Int) {
    fun toFormatCode(): Int = formatCode
}
