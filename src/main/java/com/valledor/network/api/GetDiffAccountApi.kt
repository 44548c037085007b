/*
 * Sends an imei, token, description JSON string and two numeric fields, with type starting at 2
 * and accm_type at 0; the reply holds iv and data strings.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

@Description("获取同步账号")
class GetDiffAccountApi: IRequestApi, IRequestServer {

    override fun getHost(): String = "https://sdk.vendor.example/"
    override fun getApi(): String = "api/sdkrtk"

    var imei = ""
    var token = ""
    var type = 2
    var desc_json = ""
    var accm_type = 0


    class Bean {

        var iv = ""
        var data = ""
    }
}
