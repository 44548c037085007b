/*
 * Describes the update check request: the URL is the host plus the API path, and the six string
 * fields are the values sent with it. Bean holds the parsed reply.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

@Description("检测更新")
class CheckUpdatesApi: IRequestApi, IRequestServer {

    override fun getHost(): String = "https://ota.vendor.example/"
    override fun getApi(): String = "api/apk/versionUpgrade"

    //版本号
    var versionCode = ""
    //版本名
    var versionName = ""
    //设备PN
    var packId = ""
    //用户组
    var groupId = ""
    //语言
    var language = ""
    //渠道
    var channel = ""


    /**
     * Reply shape; its versionCode is an Int, unlike the String versionCode on the request, and
     * time is the only Long.
     */
    class Bean {
        var force = 0
        var type = 0
        var url = ""
        var size = 0
        var type_name = ""
        var name = ""
        var packageId = ""
        var packageName = ""
        var brief = ""
        var channel = ""
        var time:Long = 0
        var versionCode = 0
        var versionName = ""
        var check = ""
    }
}
