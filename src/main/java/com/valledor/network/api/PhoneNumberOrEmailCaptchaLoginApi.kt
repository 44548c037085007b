/*
 * Works like PhoneNumberCaptchaLoginApi, but uses a different path and holds the phone number or
 * email address in objective; its Bean has the same fields.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.RequestBodyType

class PhoneNumberOrEmailCaptchaLoginApi : IRequestApi, IRequestServer {

    override fun getHost(): String {
        return "https://gis.gnss-service.example/"
    }

    override fun getApi(): String {
        return "api/appLoginCode"
    }

    /**
     * objective takes the place of mobile, so this one request serves both phone and email logins.
     */
    var objective: String = ""
    var code: String = ""
    var deviceId: String = ""

    override fun getBodyType(): IRequestBodyStrategy = RequestBodyType.JSON

    class Bean {
        var sn: String = ""
        var token: String = ""
        var avatar_url: String = ""
        var user_id: String = ""
        var level: String = ""
        var user_name: String = ""
        val real_name: String = ""
        var cloud_storage = false

    }
}
