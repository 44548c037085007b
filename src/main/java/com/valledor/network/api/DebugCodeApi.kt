/*
 * Sends one code string to the debugCode path; this class declares no reply type.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

@Description("监控类型码回传")
class DebugCodeApi: IRequestApi, IRequestServer {

    override fun getHost(): String = "https://api.vendor.example/"
    override fun getApi(): String = "debugCode"

    var code = ""
}
