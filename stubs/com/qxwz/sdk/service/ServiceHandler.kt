// Stand-in for the QXWZ RTCM SDK (native, not served): the service thread's handling of init, auth, start, stop, NMEA and destroy.
package com.qxwz.sdk.service

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.qxwz.sdk.config.AccountInfo
import com.qxwz.sdk.core.GgaStationFrame
import com.qxwz.sdk.core.JNIWrapper
import com.qxwz.sdk.registry.RtcmServiceRegistry

/**
 * Authorises any account whose key, secret, device id and device type are all set; once started,
 * answers each GGA with RTCM data (see GgaStationFrame). [mode] is kept as given.
 */
class ServiceHandler(
    private val worker: RtcmServiceRegistry.Worker,
    looper: Looper,
    val mode: Int
) : Handler(looper) {
    private var account: AccountInfo? = null
    private var authorised = false
    private var started = false

    /** Runs one request on this thread and gives its result code. */
    fun handle(message: Message): Int {
        val callback = JNIWrapper.callback
        return when (message.what) {
            INIT -> {
                account = message.obj as? AccountInfo
                if (account?.keyConfig == null) FAILED else 0
            }

            AUTH -> {
                val keys = account?.keyConfig
                authorised = keys != null && keys.first != null &&
                        listOf(keys.second, keys.third, keys.fourth, keys.fifth).all { it is String && it.isNotEmpty() }
                callback?.onAuth(if (authorised) AUTH_OK else FAILED, if (authorised) mutableListOf<Any>(RTCM) else null)
                0
            }

            START -> {
                started = authorised
                callback?.onStart(if (started) START_OK else FAILED, message.obj as? Int ?: RTCM)
                0
            }

            STOP -> {
                started = false
                0
            }

            NMEA -> {
                val frame = if (started) GgaStationFrame.fromGga(message.obj as? String ?: "") else null
                if (frame != null) callback?.onData(RTCM, frame)
                0
            }

            DESTROY -> {
                account = null
                authorised = false
                started = false
                if (worker.handler === this) JNIWrapper.registerCallback(null)
                0
            }

            else -> FAILED
        }
    }

    private companion object {
        const val INIT = 0
        const val AUTH = 1
        const val START = 2
        const val STOP = 3
        const val NMEA = 4
        const val DESTROY = 5
        const val AUTH_OK = 201
        const val START_OK = 101
        const val FAILED = -1
        /** Capability id and data type of RTCM corrections. */
        const val RTCM = 1
    }
}
