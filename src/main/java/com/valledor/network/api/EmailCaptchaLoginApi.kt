/*
 * Logs in with an email, the code sent to it and a device id. Bean carries the returned user id,
 * token, serial and profile fields.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.RequestBodyType

@Description("邮箱验证码登录")
class EmailCaptchaLoginApi: IRequestApi, IRequestServer {

    override fun getHost(): String = "https://gis.vendor.example/"
    override fun getApi(): String = "api/loginEmail"
    /**
     * Sends deviceId, email and code as a JSON body rather than the default body type.
     */
    override fun getBodyType(): IRequestBodyStrategy = RequestBodyType.JSON
    var deviceId = ""
    var email = ""
    var code = ""

    class Bean {
        var user_id = ""
        var token = ""
        var sn = ""
        var cloud_storage = false
        var user_name = ""
        val real_name = ""
        var level = ""
        var avatar_url = ""
    }
}
