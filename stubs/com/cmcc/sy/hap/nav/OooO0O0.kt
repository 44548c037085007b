// Stand-in for the CMCC high-precision SDK facade (native, not served): server and account settings, start/stop, GGA upload.
package com.cmcc.sy.hap.nav

import com.cmcc.sy.hap.sdk.ICallback
import com.qxwz.sdk.core.GgaStationFrame

/**
 * Starting reports 2001 (authenticated) when the server and account are set, else 3008 (account
 * invalid); once authenticated, each GGA is answered with RTCM data (see GgaStationFrame).
 */
object OooO0O0 {
    private const val AUTH_SUCCESS = 2001
    private const val ACCOUNT_INVALID = 3008

    @Volatile private var serverIp = ""
    @Volatile private var serverPort = 0
    @Volatile private var account = ""
    @Volatile private var password = ""
    @Volatile private var userId = ""
    @Volatile private var callback: ICallback? = null
    @Volatile private var authenticated = false

    @JvmStatic
    fun setServerIP(ip: String): Int {
        if (ip.isEmpty()) return -1
        serverIp = ip
        return 0
    }

    @JvmStatic
    fun setServerPort(port: Int): Int {
        serverPort = port
        return 0
    }

    @JvmStatic
    fun setTimeUserInfo(account: String, password: String, userId: String): Int {
        if (account.isEmpty() || password.isEmpty() || userId.isEmpty()) return 0
        this.account = account
        this.password = password
        this.userId = userId
        return 1
    }

    /** The status arrives later, from another thread, as the native SDK reports it. */
    @JvmStatic
    fun startSdk(callback: ICallback): Int {
        this.callback = callback
        authenticated = false
        Thread {
            val valid = serverIp.isNotEmpty() && serverPort > 0 &&
                    account.isNotEmpty() && password.isNotEmpty() && userId.isNotEmpty()
            authenticated = valid
            if (this.callback === callback) callback.rtcmConsumer(null, 0, if (valid) AUTH_SUCCESS else ACCOUNT_INVALID)
        }.start()
        return 0
    }

    @JvmStatic
    fun sendGGA(gga: String): Int {
        if (gga.isEmpty()) return -1
        val frame = if (authenticated) GgaStationFrame.fromGga(gga) else null
        if (frame != null) callback?.rtcmConsumer(frame, frame.size, AUTH_SUCCESS)
        return 0
    }

    @JvmStatic
    fun stopSdk() {
        callback = null
        authenticated = false
    }
}
