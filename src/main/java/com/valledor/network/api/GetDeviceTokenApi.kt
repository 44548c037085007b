/*
 * Sends an imei and an action, and reads back a reply holding an iv and a device_token, both plain
 * strings.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

@Description("获取设备秘钥")
class GetDeviceTokenApi: IRequestApi, IRequestServer {
    override fun getHost(): String = "https://sdk.vendor.example/"
    override fun getApi(): String = "api/sdk/pay"
    var imei = ""
    var action = ""


    class Bean {
        var iv = ""
        var device_token = ""
    }
}
